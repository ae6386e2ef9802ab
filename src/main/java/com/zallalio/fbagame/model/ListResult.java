/*
 * A Serializable holder whose public fields are read and written directly; list and tuijian are
 * plain Strings here, and status and totalpage are ints.
 */
package com.zallalio.fbagame.model;

import java.io.Serializable;

public class ListResult  implements Serializable {
    /**
     * A fixed value keeps the serialized form matching across rebuilds; changing it makes earlier
     * serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 6525846442485335214L;

    public int status;

    public String msg;

    public String list;

    public String tuijian;

    public String count;

    public int totalpage;

}
