package module.bean;

import java.io.Serializable;

/**
 * Serializable base of the data beans. Subclasses clear their own fields in release().
 */
public class ResponseData implements Serializable {

    private static final long serialVersionUID = 1L;

    public void release() {
    }

    public void callGC() {
        System.gc();
        Runtime.getRuntime().gc();
    }
}
