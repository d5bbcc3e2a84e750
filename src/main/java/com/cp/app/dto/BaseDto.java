/*
 * Base class whose toString turns any subclass into JSON with a fresh Gson, using either its
 * runtime class or a Type the caller passes.
 */
package com.cp.app.dto;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public abstract class BaseDto {
	
	/**
	 * dto对象 转为 json数据
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this, this.getClass());
	}
	
	public String toString(Type type){
		return new Gson().toJson(this, type);
	}
	
	
}
