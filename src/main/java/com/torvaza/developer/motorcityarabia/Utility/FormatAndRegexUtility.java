/*
 * Formats counts, decimals and date strings for display, converts digits between ASCII and
 * Arabic-Indic forms, and also hashes strings to MD5 hex and checks a phone-number pattern. One
 * shared instance is created lazily, and its lang field only affects the part order in
 * formatDateComents. Number formatters are built on each call with US symbols. Their output is
 * then passed through the digit converters, so callers get ASCII digits back.
 */
package com.torvaza.developer.motorcityarabia.Utility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatAndRegexUtility {
    /**
     * Powers of 1000 that shortenVal uses as suffix thresholds; QUIN is 10^18, which still fits in
     * a long.
     */
    static final long THOU  = 1000;
    static final long MILL  = THOU * 1000;
    static final long BILL  = MILL * 1000;
    static final long TRIL  = BILL * 1000;
    static final long QUAD  = TRIL * 1000;
    static final long QUIN  = QUAD * 1000;

    private static FormatAndRegexUtility instance;
    /**
     * formatter and nf are rebuilt on every formatting call, so no pattern carries over from one
     * call to the next.
     */
    private DecimalFormat formatter;
    NumberFormat nf;
    /**
     * Only "ar" changes behaviour, by reversing the part order in formatDateComents.
     */
    private String lang = "en";

    private FormatAndRegexUtility()
    {

    }

    private FormatAndRegexUtility(String lang)
    {
        this.lang = lang;
    }



    public static FormatAndRegexUtility getInstance()
    {
        if (instance == null)
            instance = new FormatAndRegexUtility();

        return instance;
    }

    /**
     * If an instance already exists, lang is ignored and the existing object is returned, so the
     * first caller's language stays in force.
     */
    public static FormatAndRegexUtility getInstance(String lang)
    {
        if (instance == null)
            instance = new FormatAndRegexUtility(lang);

        return instance;
    }

    private String makeDecimal(long val, long fact, String suff)
    {
        // Keeps one decimal digit: for 1500 with fact 1000, units is 15, giving trailr 1 and fract
        // 5, so "1.5k". For 12300, units is 123 and trailr 12 is not below 10, so the result is
        // "12k".
        long units  = (val/(fact/10));
        long trailr = units / 10;
        long fract  = units % 10;

        return (((fract != 0) && (trailr < 10))
                ? String.format("%d.%d%s", trailr, fract, suff)
                : String.format("%d%s", trailr, suff));
    }

    private String shortenVal(long val)
    {
        // Values below 1000, negatives included, are returned unshortened. Otherwise the first
        // threshold above val picks the divisor and suffix: 2500000 uses MILL and becomes "2.5m".
        if (val < THOU)
            return Long.toString(val);

        if (val < MILL)
            return makeDecimal(val, THOU, "k");

        if (val < BILL)
            return makeDecimal(val, MILL, "m");

        if (val < TRIL)
            return makeDecimal(val, BILL, "b");

        if (val < QUAD)
            return makeDecimal(val, TRIL, "t");

        if (val < QUIN)
            return makeDecimal(val, QUAD, "q");

        return makeDecimal(val, QUIN, "u");
    }

    public String formatViewsCount(String value)
    {
        Integer myNum = 0;
        try
        {
            // Integer text parses directly. Other numeric text such as "12.6" falls back to float
            // parsing and rounds, here to 13. Text that is not a number at all throws from the
            // fallback.
            myNum = Integer.parseInt(value);
        }
        catch(NumberFormatException nfe)
        {
            myNum = Math.round(Float.valueOf(Float.parseFloat(value)));
        }

        nf = NumberFormat.getNumberInstance(Locale.US);
        formatter = (DecimalFormat)nf;
        // Groups by thousands with no decimals under US symbols, so 1234567 becomes "1,234,567";
        // the converter afterwards only normalises digits.
        formatter.applyPattern("#,###,###");

        return convertNumbersToEnglish(formatter.format(myNum));
    }

    /**
     * Same parsing, rounding and grouping as formatViewsCount.
     */
    public String formatCommentCount(String value)
    {
        Integer myNum = 0;
        try
        {
            myNum = Integer.parseInt(value);
        }
        catch(NumberFormatException nfe)
        {
            myNum = Math.round(Float.valueOf(Float.parseFloat(value)));
        }

        nf = NumberFormat.getNumberInstance(Locale.US);
        formatter = (DecimalFormat)nf;
        formatter.applyPattern("#,###,###");

        return convertNumbersToEnglish(formatter.format(myNum));
    }

    public String formatDecimalCount(String value)
    {
        Float myNum = Float.parseFloat(value);

        nf = NumberFormat.getNumberInstance(Locale.US);
        formatter = (DecimalFormat)nf;
        // Allows one optional decimal place, so "1234.56" becomes "1,234.6" and "5.0" becomes "5".
        // Only digits are converted afterwards, so the decimal point survives.
        formatter.applyPattern("#,###,###.#");

        return convertDateToEnglish(formatter.format(myNum));
    }

    public float roundFloat(float num, int places)
    {
        // BigDecimal.valueOf goes through the float's double value, then HALF_UP rounds ties away
        // from zero, so roundFloat(3.14159f, 2) returns 3.14.
        BigDecimal value = BigDecimal.valueOf(num);
        value = value.setScale(places, RoundingMode.HALF_UP);
        return value.floatValue();
    }

    public List<String> formatDateUnLocalized(String sDate)
    {
        String date = "";
        String time = "";
        String am_pm = "";
        List<String> formattedDates = new ArrayList<>();
        // Input must be year-month-day followed by a 24-hour hour:minute:second. The list holds
        // the day/month/year date, the 12-hour time and the AM/PM marker, in that order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // K counts hours 0 to 11 and m is unpadded, so 13:05 gives "1:5" and 12:30 gives "0:30".
        SimpleDateFormat timeFormat = new SimpleDateFormat("K:m");
        // The AM/PM marker follows the default locale and is not digit-converted.
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("a");

        try
        {
            Date f = sdf.parse(sDate);
            date = dateFormat.format(f);
            am_pm = timeFormat2.format(sdf.parse(sDate));
            time = timeFormat.format(sdf.parse(sDate));
        }
        catch (ParseException ex)
        {
            // After a parse failure the trace is printed and the list still holds three entries,
            // all empty.
            ex.printStackTrace();
        }
        formattedDates.add(convertDateToEnglish(date));
        formattedDates.add(convertDateToEnglish(time));
        formattedDates.add(am_pm);

        return formattedDates;
    }

    public String formatDate(String sDate)
    {
        String date = "";
        // Parsing stops after the date, so trailing time text is ignored; an unparseable string
        // gives an empty result.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        try
        {
            Date f = sdf.parse(sDate);
            date = dateFormat.format(f);
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
        }
        return convertDateToEnglish(date);
    }

    public String formatDateComents(String sDate)
    {
        String date = "";
        String time = "";
        String am_pm = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd H:m:s");
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat timeFormat = new SimpleDateFormat("K:m");
        SimpleDateFormat timeFormat2 = new SimpleDateFormat("a");

        try
        {
            Date f = sdf.parse(sDate);
            date = dateFormat.format(f);
            am_pm = timeFormat2.format(sdf.parse(sDate));
            time = timeFormat.format(sdf.parse(sDate));
        }
        catch (ParseException ex)
        {
            ex.printStackTrace();
        }

        // In Arabic the parts run time, marker, date; otherwise date, time, marker. On a parse
        // failure every part is empty and only the separating spaces remain.
        if (lang.equals("ar"))
            return convertDateToEnglish(time) + " " + am_pm + " " + convertDateToEnglish(date);

        return convertDateToEnglish(date) + " " + convertDateToEnglish(time) + " " + am_pm;
    }

    public String md5(String s)
    {
        try
        {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("md5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as that
            // encoding's bytes.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02X", messageDigest[i]));

            return hexString.toString().toLowerCase();

        }
        catch (Exception e)
        {
            // Any failure, a null s included, yields an empty string instead of an exception.
            return "";
        }
    }

    /*Convert formated number to number without comma = 75,000 = 75000*/
    public String convertToPlainNumber(String val)
    {
        return val.replace(",","");
    }

    public String convertNumbersToArabic(String val)
    {
        // Null or empty input returns "". Otherwise each ASCII digit becomes its Arabic-Indic
        // counterpart and each comma becomes the Arabic comma U+060C, and all other characters
        // pass through unchanged.
        if (val != null && !val.equals(""))
        {
            val = val.replace("1","١");
            val = val.replace("2","٢");
            val = val.replace("3","٣");
            val = val.replace("4","٤");
            val = val.replace("5","٥");
            val = val.replace("6","٦");
            val = val.replace("7","٧");
            val = val.replace("8","٨");
            val = val.replace("9","٩");
            val = val.replace("0","٠");
            val = val.replace(",","\u060C");
        }
        else
            val = "";

        return val;
    }

    public String convertNumbersToEnglishWithoutCommaReplacement(String val)
    {
        // Maps Arabic-Indic digits back to ASCII and, unlike convertNumbersToEnglish, does not
        // turn other characters into commas. Null or empty input gives "".
        if (val != null && !val.equals(""))
        {
            val = val.replace("١","1");
            val = val.replace("٢","2");
            val = val.replace("٣","3");
            val = val.replace("٤","4");
            val = val.replace("٥","5");
            val = val.replace("٦","6");
            val = val.replace("٧","7");
            val = val.replace("٨","8");
            val = val.replace("٩","9");
            val = val.replace("٠","0");
            val = val.replace("\\u060C", ".");
            val = val.replace("\\u002C", ".");
        }
        else
            val = "";

        return val;
    }

    public String convertNumbersToEnglish(String val)
    {
        if (val != null && !val.equals(""))
        {
            val = val.replace("١","1");
            val = val.replace("٢","2");
            val = val.replace("٣","3");
            val = val.replace("٤","4");
            val = val.replace("٥","5");
            val = val.replace("٦","6");
            val = val.replace("٧","7");
            val = val.replace("٨","8");
            val = val.replace("٩","9");
            val = val.replace("٠","0");
            val = val.replace("\\u060C", "\\u002C");
            // After the digit mapping, every character that is not an ASCII letter, digit or space
            // becomes a comma, so a decimal point turns into one too: "1.5" gives "1,5".
            val = val.replaceAll("[^A-Za-z0-9 ]",",");
        }
        else
            val = "";

        return val;
    }

    public String convertDateToEnglish(String date)
    {
        // Only digits are mapped, so date and time separators such as "/" and ":" survive, unlike
        // in convertNumbersToEnglish.
        if (date != null && !date.equals(""))
        {
            date = date.replace("١","1");
            date = date.replace("٢","2");
            date = date.replace("٣","3");
            date = date.replace("٤","4");
            date = date.replace("٥","5");
            date = date.replace("٦","6");
            date = date.replace("٧","7");
            date = date.replace("٨","8");
            date = date.replace("٩","9");
            date = date.replace("٠","0");
        }
        else
            date = "";

        return date;
    }

    public boolean verifyPhoneNumber(String phoneNumber)
    {
        // Accepts an optional leading 0, then 5, then one digit other than 2, then exactly seven
        // digits: ten characters with the 0, nine without.
        Pattern pattern = Pattern.compile("^(05|5)(5|0|3|6|4|9|1|8|7){1}([0-9]{7})$");
        Matcher matcher = pattern.matcher(phoneNumber);
        if (matcher.matches())
            return true;
        else
            return false;
    }
}
