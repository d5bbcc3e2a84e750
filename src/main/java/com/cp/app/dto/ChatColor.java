/*
 * Plain bean for one stored chat color entry: a numeric id, the name it is keyed by and the color
 * value, all kept as given with no parsing.
 */
package com.cp.app.dto;

/**
 * 聊天对象的颜色（按昵称缓存）。
 */
public class ChatColor {

	private int id;
	private String colorname;
	private String color;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getColorname() {
		return colorname;
	}

	public void setColorname(String colorname) {
		this.colorname = colorname;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

}
