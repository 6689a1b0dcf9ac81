package com.fentavik.constant;

/** The kinds of technology service of the service providers filter. Index 0 takes in all; the others are the codes the server filters by. */
public class TecServiceTypes {
    public static final String[] NAMES = {"全部", "知识产权", "检验检测", "技术咨询", "科技金融"};
}
