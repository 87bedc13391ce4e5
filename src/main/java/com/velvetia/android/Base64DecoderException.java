/*
 * Checked exception with no message or cause; its constructor sets nothing.
 */
package com.velvetia.android;

public class Base64DecoderException extends java.lang.Exception
{
	private static final long serialVersionUID = 1L;

	public Base64DecoderException()
	{
	}
}
