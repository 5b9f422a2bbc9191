/*
 * Holds one named, typed parameter together with its list of timed value entries, returned through
 * getters.
 */
package com.ge.hc.prognostic;

import java.util.ArrayList;

public class ProgParamData {
	
	private String name;
	private String type;
	/**
	 * The caller's list is stored by reference, so its later changes show through getValues.
	 */
	private ArrayList<ProgParamValue> values;
	
	public ProgParamData(String name, String type, ArrayList<ProgParamValue> values){
		this.name = name;
		this.type = type;
		this.values = values;
	}
	
	public String getName() {
		return name;
	}
	
	public String getType() {
		return type;
	}
	
	public ArrayList<ProgParamValue> getValues() {
		return values;
	}
	
}
