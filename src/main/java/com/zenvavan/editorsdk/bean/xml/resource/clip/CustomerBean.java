/*
 * A single content string, null until set, with no checks.
 */
package com.zenvavan.editorsdk.bean.xml.resource.clip;

public class CustomerBean
{
	private String content = null;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}
}
