package com.pelvolix.mlds.business.train.bean;

public class ScheduleBean {
	private String my_id;
	private String name;
	private String time;

	public String getMy_id() { return my_id; }
	public void setMy_id(String my_id) { this.my_id = my_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
