package com.fentavik.constant;

/** The patent types of the results filter. Index 0 takes in all; the others are the codes the server filters by. */
public class PatentTypes {
    public static final String[] NAMES = {"全部", "发明专利", "实用新型", "外观设计"};
}
