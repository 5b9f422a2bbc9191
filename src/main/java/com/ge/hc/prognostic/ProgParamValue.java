package com.ge.hc.prognostic;

/**
 * Holds one time span, given by start and stop timestamps kept as strings, and the string values
 * recorded over that span.
 */
public class ProgParamValue {
	
	private String starttimestamp;
	private String stoptimestamp;
	private String[] valueArray;
	
	public ProgParamValue(String starttimestamp, String stoptimestamp, String[] valueArray){
		this.starttimestamp = starttimestamp;
		this.stoptimestamp = stoptimestamp;
		this.valueArray = valueArray;
	}
	
	public String getStarttimestamp() {
		return starttimestamp;
	}
	
	public String getStoptimestamp() {
		return stoptimestamp;
	}
	
	public String[] getValueArray() {
		return valueArray;
	}
	
}
