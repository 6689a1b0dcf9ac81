// Stand-in for the maker's request library (com.ky.syntask): the server's urls, all built from one
// base address read from the system property "fentavik.server" (default http://127.0.0.1:8080/).
package com.ky.syntask.config;

/**
 * Builds each url by appending a fixed path to one base address, so every field shares that base.
 * The constructor is private, so getInstance is the only way in. It rebuilds the whole set when
 * the property's value changes, and an instance a caller already holds keeps its old urls.
 */
public class ApiConfig {
    private static ApiConfig instance;

    private final String base;

    // 账号
    public final String loginUrl;
    public final String userInfoUrl;
    public final String saveUserInfoUrl;
    public final String changePasswordUrl;
    public final String bindMobileUrl;
    public final String sendCodeUrl;
    public final String uploadFileUrl;

    // 首页、城市频道、消息
    public final String homeUrl;
    public final String cityListUrl;
    public final String cityMatchUrl;
    public final String indexOfflineListUrl;
    public final String appraiseNumUrl;
    public final String lastTalkListUrl;
    public final String customerServiceUrl;
    public final String serviceUrl;
    public final String platformDataUrl;
    public final String partActListHomeUrl;
    public final String publishActHomeUrl;
    public final String manualUrl;

    // 展会、线下活动、直播、问卷、评论
    public final String fairListUrl;
    public final String onlineStateUrl;
    public final String offlineListUrl;
    public final String offlineTypeStateUrl;
    public final String signProjectSubmitUrl;
    public final String deleteProjectUrl;
    public final String submitDemandsUrl;
    public final String liveDetailUrl;
    public final String liveListUrl;
    public final String questionnaireListUrl;
    public final String addCommentUrl;
    public final String fairDetailUrl;
    public final String myActionListUrl;
    public final String userSignInfoUrl;
    public final String saveProjectUrl;
    public final String saveProjectDemandUrl;
    public final String questionnaireDetailUrl;
    public final String noticeListUrl;
    public final String informationDetailUrl;
    public final String policyUrl;

    // 搜索、推荐、专家
    public final String searchUrl;
    public final String changeAchievementUrl;
    public final String changeCollegeUrl;
    public final String changeDemandUrl;
    public final String changeProviderUrl;
    public final String personalExpertListUrl;
    public final String expertDetailUrl;
    public final String talentExpertDetailUrl;
    public final String collegeDetailUrl;
    public final String serverCompanyDetailUrl;
    public final String serverCompanyProUrl;

    // 成果
    public final String getTecCountryUrl;
    public final String getTecDetailUrl;
    public final String publishTecUrl;
    public final String myTecListUrl;
    public final String deleteTecUrl;

    // 需求
    public final String demandDetailUrl;
    public final String publishDemandUrl;
    public final String myDemandListUrl;
    public final String deleteDemandUrl;

    // 科研众包
    public final String crowdsourceListUrl;
    public final String crowdsourceDetailUrl;
    public final String crowdsourceDetailAllUrl;
    public final String publishCrowdsourceUrl;
    public final String organizationInfoUrl;

    // 培训与考试
    public final String getYearUrl;
    public final String yearListUrl;
    public final String getAllTrainListUrl;
    public final String myTrainListUrl;
    public final String applyTrainUrl;
    public final String cancelApplyTrainUrl;
    public final String cancelTrainUrl;
    public final String trainIsManagerUrl;
    public final String myScoreUrl;
    public final String myGradeListUrl;
    public final String examListUrl;
    public final String examApplyUrl;
    public final String cancelScoreUrl;
    public final String getTrainDataListUrl;

    private ApiConfig(String base) {
        this.base = base;
        loginUrl = base + "user/login";
        userInfoUrl = base + "user/info";
        saveUserInfoUrl = base + "user/save";
        changePasswordUrl = base + "user/password";
        bindMobileUrl = base + "user/bindMobile";
        sendCodeUrl = base + "user/sendCode";
        uploadFileUrl = base + "file/upload";

        homeUrl = base + "home";
        cityListUrl = base + "city/list";
        cityMatchUrl = base + "city/match";
        indexOfflineListUrl = base + "offline/index";
        appraiseNumUrl = base + "message/appraiseNum";
        lastTalkListUrl = base + "message/lastTalks";
        customerServiceUrl = base + "page/service?from=app";
        serviceUrl = base + "page/hall?from=app";
        platformDataUrl = base + "page/platformData";
        partActListHomeUrl = base + "page/partActListHome";
        publishActHomeUrl = base + "page/publishActHome";
        manualUrl = base + "page/manual";

        fairListUrl = base + "fair/list";
        onlineStateUrl = base + "fair/states";
        offlineListUrl = base + "offline/list";
        offlineTypeStateUrl = base + "offline/typeStates";
        signProjectSubmitUrl = base + "fair/signProjects";
        deleteProjectUrl = base + "fair/deleteProject";
        submitDemandsUrl = base + "fair/signDemands";
        liveDetailUrl = base + "live/detail";
        liveListUrl = base + "live/list";
        questionnaireListUrl = base + "questionnaire/list";
        addCommentUrl = base + "comment/add";
        fairDetailUrl = base + "page/fair";
        myActionListUrl = base + "fair/myList";
        userSignInfoUrl = base + "fair/signInfo";
        saveProjectUrl = base + "fair/saveProject";
        saveProjectDemandUrl = base + "fair/saveDemand";
        questionnaireDetailUrl = base + "page/questionnaire";
        noticeListUrl = base + "notice/list";
        informationDetailUrl = base + "info/detail";
        policyUrl = base + "page/policy";

        searchUrl = base + "search";
        changeAchievementUrl = base + "change/achievement";
        changeCollegeUrl = base + "change/college";
        changeDemandUrl = base + "change/demand";
        changeProviderUrl = base + "change/provider";
        personalExpertListUrl = base + "expert/list";
        expertDetailUrl = base + "expert/detail";
        talentExpertDetailUrl = base + "expert/teamDetail";
        collegeDetailUrl = base + "college/detail";
        serverCompanyDetailUrl = base + "provider/detail";
        serverCompanyProUrl = base + "provider/services";

        getTecCountryUrl = base + "tec/countries";
        getTecDetailUrl = base + "tec/detail";
        publishTecUrl = base + "tec/publish";
        myTecListUrl = base + "tec/myList";
        deleteTecUrl = base + "tec/delete";

        demandDetailUrl = base + "demand/detail";
        publishDemandUrl = base + "demand/publish";
        myDemandListUrl = base + "demand/myList";
        deleteDemandUrl = base + "demand/delete";

        crowdsourceListUrl = base + "crowdsource/list";
        crowdsourceDetailUrl = base + "crowdsource/detail";
        crowdsourceDetailAllUrl = base + "crowdsource/detailAll";
        publishCrowdsourceUrl = base + "crowdsource/publish";
        organizationInfoUrl = base + "crowdsource/organization";

        getYearUrl = base + "train/yearList";
        yearListUrl = base + "train/myYearList";
        getAllTrainListUrl = base + "train/list";
        myTrainListUrl = base + "train/myList";
        applyTrainUrl = base + "train/apply";
        cancelApplyTrainUrl = base + "train/cancelApply";
        cancelTrainUrl = base + "train/cancel";
        trainIsManagerUrl = base + "train/isManager";
        myScoreUrl = base + "train/myScore";
        myGradeListUrl = base + "exam/myGrades";
        examListUrl = base + "exam/list";
        examApplyUrl = base + "exam/apply";
        cancelScoreUrl = base + "exam/cancel";
        getTrainDataListUrl = base + "train/dataList";
    }

    /** The urls on the current base address; a changed setting gives a new set. */
    public static synchronized ApiConfig getInstance() {
        String base = System.getProperty("fentavik.server", "http://127.0.0.1:8080/");
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        // The comparison uses the base after the slash is added, so a property given with or
        // without the trailing slash keeps the same instance. Because the method is synchronized,
        // two threads calling it at once never build two sets for one base.
        if (instance == null || !instance.base.equals(base)) {
            instance = new ApiConfig(base);
        }
        return instance;
    }
}
