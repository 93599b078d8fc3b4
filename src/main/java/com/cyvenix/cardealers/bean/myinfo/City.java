package com.cyvenix.cardealers.bean.myinfo;

/**
 * A city of the picker (common.php getCitys). flag is the upper-case first letter of the name's pinyin,
 * "#" when it is not a letter; CitysUtil fills it.
 */
public class City {
    public String id;
    public String name;
    public String flag;
}
