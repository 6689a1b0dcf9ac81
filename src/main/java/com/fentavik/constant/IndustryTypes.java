package com.fentavik.constant;

/** The industries of the resource filters. Index 0 takes in all; the others are the codes the server filters by. */
public class IndustryTypes {
    public static final String[] NAMES = {"全部", "电子信息", "生物医药", "新材料", "现代农业"};
}
