/*
 * Connects the fields of a SpecsCarFragment to the widgets of its inflated layout, and later
 * clears them. The constructor looks up each widget by resource id inside the given root view,
 * casts it to the field's type and stores it on the target fragment. unbind sets the same fields
 * back to null and drops the target. Construction must happen once for each inflated view, before
 * the fragment reads these fields. unbind may then be called only once, because a second call
 * finds no target and throws.
 */
package com.torvaza.developer.motorcityarabia.Fragments.SellCarFragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvaza.developer.motorcityarabia.R;

/**
 * T is generic, so a subclass of SpecsCarFragment can be bound by the same code; the binder holds
 * its target only from construction until unbind.
 */
public class SpecsCarFragment_ViewBinding<T extends SpecsCarFragment> implements Unbinder {
    /**
     * Fragment whose fields were filled; it becomes null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * The view must be the root that contains every listed id. Each lookup is required, so a
     * layout missing any one id fails here with an exception naming the field from its description
     * string, rather than leaving that field null.
     */
    public SpecsCarFragment_ViewBinding(T t, View view) {
        this.target = t;
        // The id passed and the class given must both match the layout; a widget of another class
        // under the same id fails the cast at bind time, not later when the fragment uses it.
        t.info_icon = Utils.findRequiredViewAsType(view, R.id.info_icon, "field 'info_icon'", ImageView.class);
        t.condition_label = Utils.findRequiredViewAsType(view, R.id.condition_label, "field 'condition_label'", TextView.class);
        t.trans_label = Utils.findRequiredViewAsType(view, R.id.trans_label, "field 'trans_label'", TextView.class);
        t.fuel_label = Utils.findRequiredViewAsType(view, R.id.fuel_label, "field 'fuel_label'", TextView.class);
        t.ext_label = Utils.findRequiredViewAsType(view, R.id.ext_label, "field 'ext_label'", TextView.class);
        t.int_label = Utils.findRequiredViewAsType(view, R.id.int_label, "field 'int_label'", TextView.class);
        // The field name and the layout id differ here (scrollView vs nsV), so renaming either one
        // needs this line changed to match.
        t.scrollView = Utils.findRequiredViewAsType(view, R.id.nsV, "field 'scrollView'", ScrollView.class);
        t.enAddCheck = Utils.findRequiredViewAsType(view, R.id.check_en, "field 'enAddCheck'", CheckBox.class);
        t.arAddCheck = Utils.findRequiredViewAsType(view, R.id.check_ar, "field 'arAddCheck'", CheckBox.class);
        t.yesCheck = Utils.findRequiredViewAsType(view, R.id.yes_check, "field 'yesCheck'", CheckBox.class);
        t.noCheck = Utils.findRequiredViewAsType(view, R.id.no_check, "field 'noCheck'", CheckBox.class);
        t.priceEt = Utils.findRequiredViewAsType(view, R.id.price_et, "field 'priceEt'", EditText.class);
        t.odoEt = Utils.findRequiredViewAsType(view, R.id.odo_et, "field 'odoEt'", EditText.class);
        // Layout ids are spelled "waranty" while the fields say "warranty"; the ids must stay
        // spelled exactly as in the layout file.
        t.warrantyExpEt = Utils.findRequiredViewAsType(view, R.id.waranty_exp_et, "field 'warrantyExpEt'", EditText.class);
        t.warrantyExpkmEt = Utils.findRequiredViewAsType(view, R.id.waranty_exp_km_et, "field 'warrantyExpkmEt'", EditText.class);
        t.descEt = Utils.findRequiredViewAsType(view, R.id.desc_et, "field 'descEt'", EditText.class);
        t.sellerCommentsEt = Utils.findRequiredViewAsType(view, R.id.seller_comments_et, "field 'sellerCommentsEt'", EditText.class);
        t.warrantyWrap = Utils.findRequiredViewAsType(view, R.id.waranty_extra, "field 'warrantyWrap'", LinearLayout.class);
        t.warrantyMarkLayout = Utils.findRequiredViewAsType(view, R.id.add_waranty, "field 'warrantyMarkLayout'", RelativeLayout.class);
        t.evaluationMarkLayout = Utils.findRequiredViewAsType(view, R.id.add_evaluation, "field 'evaluationMarkLayout'", RelativeLayout.class);
        t.evalWrapLayout = Utils.findRequiredViewAsType(view, R.id.eval_main_wrap, "field 'evalWrapLayout'", RelativeLayout.class);
        t.warWrapLayout = Utils.findRequiredViewAsType(view, R.id.war_main_wrap, "field 'warWrapLayout'", RelativeLayout.class);
        t.eLangWrapLayout = Utils.findRequiredViewAsType(view, R.id.checkbox_elang_wrapper, "field 'eLangWrapLayout'", RelativeLayout.class);
        t.arLangWrapLayout = Utils.findRequiredViewAsType(view, R.id.checkbox_arlang_wrapper, "field 'arLangWrapLayout'", RelativeLayout.class);
        t.conditionSpinner = Utils.findRequiredViewAsType(view, R.id.condition_spinner, "field 'conditionSpinner'", Spinner.class);
        t.bodyTypeSpinner = Utils.findRequiredViewAsType(view, R.id.body_type_spinner, "field 'bodyTypeSpinner'", Spinner.class);
        t.engineSizeSpinner = Utils.findRequiredViewAsType(view, R.id.engine_size_spinner, "field 'engineSizeSpinner'", Spinner.class);
        t.transmissionSpinner = Utils.findRequiredViewAsType(view, R.id.transmission_spinner, "field 'transmissionSpinner'", Spinner.class);
        t.fuelTypeSpinner = Utils.findRequiredViewAsType(view, R.id.fuel_type_spinner, "field 'fuelTypeSpinner'", Spinner.class);
        t.driveTrainSpinner = Utils.findRequiredViewAsType(view, R.id.drive_train_spinner, "field 'driveTrainSpinner'", Spinner.class);
        t.engineCapacitySpinner = Utils.findRequiredViewAsType(view, R.id.engine_capacity_spinner, "field 'engineCapacitySpinner'", Spinner.class);
        t.extColorSpinner = Utils.findRequiredViewAsType(view, R.id.exterior_color_spinner, "field 'extColorSpinner'", Spinner.class);
        t.intColorSpinner = Utils.findRequiredViewAsType(view, R.id.interior_color_spinner, "field 'intColorSpinner'", Spinner.class);
        t.submitBtn = Utils.findRequiredViewAsType(view, R.id.submit_btn, "field 'submitBtn'", Button.class);
        t.sellerCommentsEtAr = Utils.findRequiredViewAsType(view, R.id.seller_comments_et_ar, "field 'sellerCommentsEtAr'", EditText.class);
        t.sellerArabicWrap = Utils.findRequiredViewAsType(view, R.id.seller_comments_wrap, "field 'sellerArabicWrap'", LinearLayout.class);
        t.sellerEnWrap = Utils.findRequiredViewAsType(view, R.id.seller_comments_wrap_en, "field 'sellerEnWrap'", LinearLayout.class);
        t.descEtAr = Utils.findRequiredViewAsType(view, R.id.desc_et_ar, "field 'descEtAr'", EditText.class);
        // Plain findRequiredView with no cast, so any View subclass under extra_view is accepted.
        t.extraView = Utils.findRequiredView(view, R.id.extra_view, "field 'extraView'");
        t.grade_spinner = Utils.findRequiredViewAsType(view, R.id.grade_spinner, "field 'grade_spinner'", Spinner.class);
        t.trim_en_et = Utils.findRequiredViewAsType(view, R.id.trim_en_et, "field 'trim_en_et'", EditText.class);
        t.trim_ar_et = Utils.findRequiredViewAsType(view, R.id.trim_ar_et, "field 'trim_ar_et'", EditText.class);
    }

    /**
     * Releases every widget reference held by the fragment so it no longer points into a view
     * hierarchy that has been torn down.
     */
    @Override
    public void unbind() {
        T t = this.target;
        // Target is null only after an earlier unbind, so this turns a double unbind into an
        // immediate error instead of a silent no-op.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Same fields as the constructor filled; a field added there must also be cleared here, or
        // the fragment keeps a reference to an old widget.
        t.info_icon = null;
        t.condition_label = null;
        t.trans_label = null;
        t.fuel_label = null;
        t.ext_label = null;
        t.int_label = null;
        t.scrollView = null;
        t.enAddCheck = null;
        t.arAddCheck = null;
        t.yesCheck = null;
        t.noCheck = null;
        t.priceEt = null;
        t.odoEt = null;
        t.warrantyExpEt = null;
        t.warrantyExpkmEt = null;
        t.descEt = null;
        t.sellerCommentsEt = null;
        t.warrantyWrap = null;
        t.warrantyMarkLayout = null;
        t.evaluationMarkLayout = null;
        t.evalWrapLayout = null;
        t.warWrapLayout = null;
        t.eLangWrapLayout = null;
        t.arLangWrapLayout = null;
        t.conditionSpinner = null;
        t.bodyTypeSpinner = null;
        t.engineSizeSpinner = null;
        t.transmissionSpinner = null;
        t.fuelTypeSpinner = null;
        t.driveTrainSpinner = null;
        t.engineCapacitySpinner = null;
        t.extColorSpinner = null;
        t.intColorSpinner = null;
        t.submitBtn = null;
        t.sellerCommentsEtAr = null;
        t.sellerArabicWrap = null;
        t.sellerEnWrap = null;
        t.descEtAr = null;
        t.extraView = null;
        t.grade_spinner = null;
        t.trim_en_et = null;
        t.trim_ar_et = null;
        // Cleared last so that the null check above trips on any later call.
        this.target = null;
    }
}
