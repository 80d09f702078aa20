/*
 * Pairs a count with a user type id, both held as strings, with accessors and a one-line toString
 * for logging.
 */
package com.torvaza.developer.motorcityarabia.Models;

public class CarsCount{

	private String count;

	private String userType_id;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getUserType_id() {
		return userType_id;
	}

	public void setUserType_id(String userType_id) {
		this.userType_id = userType_id;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [count = "+count+", userType_id = "+userType_id+"]";
	}
}
