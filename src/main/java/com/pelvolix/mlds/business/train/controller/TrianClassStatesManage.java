package com.pelvolix.mlds.business.train.controller;

/** class_status "1": the class takes sign-ups and has not begun. */
public class TrianClassStatesManage {
	public static boolean isSignUp(String classStatus) {
		return "1".equals(classStatus);
	}
}
