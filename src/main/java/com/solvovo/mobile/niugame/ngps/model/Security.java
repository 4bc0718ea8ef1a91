/*
 * Serializable pair of a security question's text and its ques_id, both plain text that read null
 * until set.
 */
package com.solvovo.mobile.niugame.ngps.model;

import java.io.Serializable;

/**
 * One security question.
 */
public class Security implements Serializable {

	private String question;
	private String ques_id;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getQues_id() {
		return ques_id;
	}

	public void setQues_id(String ques_id) {
		this.ques_id = ques_id;
	}
}
