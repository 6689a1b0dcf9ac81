package com.fentavik.constant;

/** The maturity stages of the results filter. Index 0 takes in all; the others are the codes the server filters by. */
public class MaturityTypes {
    public static final String[] NAMES = {"全部", "正在研发", "已有小试", "已有中试", "已有样品", "可以量产"};
}
