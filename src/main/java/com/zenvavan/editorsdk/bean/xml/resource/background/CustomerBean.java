/*
 * Holds one content string, null until setContent is called; nothing is checked.
 */
package com.zenvavan.editorsdk.bean.xml.resource.background;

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
