package com.pelvolix.mlds.business.home.bean;

import java.util.List;

public class HomeLoadLayoutBean {
	public List<Item> list;

	public static class Item {
		public String name, type, id;
	}
}
