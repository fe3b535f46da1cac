package com.sytara.entity;

/**
 * A tab of the float panel as the server lists it: its title, its func code (zx, lb, gl, kf, ...)
 * and its page.
 */
public class FloatButton
{
    private String name;
    private String func;
    private String url;

    public FloatButton(String name, String func, String url)
    {
        this.name = name;
        this.func = func;
        this.url = url;
    }

    public String getName()
    {
        return name;
    }

    public String getFunc()
    {
        return func;
    }

    public String getUrl()
    {
        return url;
    }
}
