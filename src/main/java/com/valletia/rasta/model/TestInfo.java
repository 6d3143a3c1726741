/*
 * Holds one question with its English and Urdu text, the correct answer, a list of answer options
 * and the option the user picked, all in package-private fields with accessors.
 */
package com.valletia.rasta.model;

import java.util.ArrayList;

public class TestInfo{
	String id   ; 
	String eng  ; 
	String urdu ; 
	String ans;
	ArrayList<String> options;
	String choosenOption;
	public TestInfo() {
		super();
	}
	/**
	 * Builds the options list with the answer always at index 0, followed by the two other
	 * choices, so callers that want a random order must shuffle it. id and choosenOption stay null
	 * until they are set.
	 */
	public TestInfo(String eng, String urdu,String ans ,String other1, String other2) {
		super();
		this.eng = eng;
		this.urdu = urdu;
		this.ans =ans;
		options = new ArrayList<>();
		options.add(ans);
		options.add(other1);
		options.add(other2);
	}
	public String getAns() {
		return ans;
	}
	public String getChoosenOption() {
		return choosenOption;
	}
	public String getEng() {
		return eng;
	}
	public String getId() {
		return id;
	}
	public ArrayList<String> getOptions() {
		return options;
	}
	public String getUrdu() {
		return urdu;
	}
	public void setAns(String ans) {
		this.ans = ans;
	}
	public void setChoosenOption(String choosenOption) {
		this.choosenOption = choosenOption;
	}
	public void setEng(String eng) {
		this.eng = eng;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setOptions(ArrayList<String> options) {
		this.options = options;
	}
	public void setUrdu(String urdu) {
		this.urdu = urdu;
	} 
	
}
