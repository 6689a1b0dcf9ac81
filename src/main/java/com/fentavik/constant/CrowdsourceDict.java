package com.fentavik.constant;

/**
 * 科研众包的字典. The label arrays are indexed by the codes the server stores (1-based); entry 0
 * is the filter's "全部". The value arrays give what a filter position sends ("" = all).
 */
public class CrowdsourceDict {
    //需求领域
    public static final String[] demandAreas = {"全部", "电子信息", "生物医药", "新材料", "新能源", "先进制造",
            "节能环保", "现代农业", "法律服务"};
    public static final String[] lingyuValues = {"", "1", "2", "3", "4", "5", "6", "7", "8"};
    //需求类型
    public static final String[] demandTypes = {"全部", "技术开发", "技术转让", "技术咨询", "技术服务"};
    public static final String[] xuqiuTypeValues = {"", "1", "2", "3", "4"};
    //拟投资额
    public static final String[] budgetNames = {"", "10万元以下", "10-50万元", "50-100万元", "100-500万元", "500万元以上"};
    //服务方式
    public static final String[] SERVICE_TYPES = {"", "自行服务", "合作服务"};
}
