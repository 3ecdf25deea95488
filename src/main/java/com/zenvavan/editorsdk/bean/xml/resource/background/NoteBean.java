/*
 * Same shape as this package's customer bean: a single content string, null until set.
 */
package com.zenvavan.editorsdk.bean.xml.resource.background;

public class NoteBean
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
