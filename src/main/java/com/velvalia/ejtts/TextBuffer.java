package com.velvalia.ejtts;

/**
 * The engine's input buffer, one text chunk (1024 bytes) long.
 */
public class TextBuffer {
	public byte[] data = new byte[1024];
}
