package com.alibaba.android.resourcelocator.datatype;

/**
 * The class converted from &lt;app-config&gt; in the config file
 */
public interface IAppConfig<T> extends IBaseConfigType<T> {
    /**
     * Returns the &lt;page&gt; in &lt;app-config&gt; with the given name
     * 
     * @param pageName The name of the page
     * @return the page config, or null if not found
     */
    public IPageConfig getPage(String pageName);

    /**
     * Returns the page name of class name.
     * 
     * @param className The class name that binded to the page
     * @return name The name of the page
     */
    public String getPageName(String className);
}
