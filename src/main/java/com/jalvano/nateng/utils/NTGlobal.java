/*
 * Collects shared-preference key names and the relative request paths the app passes to its REST
 * client, as RestClient.builder().url(NTGlobal.I_UPDATE) does in UpdateApkManager. Most paths have
 * no leading slash; I_TOKEN is the one that starts with '/'.
 */
package com.jalvano.nateng.utils;

public class NTGlobal {

    //SharePreference
    public static final String GUIDE_KEY = "HasShownGuidePrefKey";
    /**
     * The string value is the key stored in the preferences file, so changing a value leaves
     * previously saved entries unread.
     */
    public static final String SP_KEY_PHONE = "phone";//账号
    public static final String SP_KEY_PWD = "pwd";//密码
    public static final String SP_AUTH = "auth";//授权

    //服务器相关
    public static final String SHARE_URL = "http://www.baidu.com";
    public static final String I_LOGIN = "UserLogin/FromApp";//登录
    public static final String I_LOGOUT = "UserSecurity/Logout";
    /**
     * Fetched by UpdateApkManager.checkAppUpdate with GET; the reply is parsed as an UpdateEntity
     * whose id is compared with the installed version code.
     */
    public static final String I_UPDATE = "ClientIssue/newversion";
    public static final String I_COMMONCIRCLELIST = "Publication/ExtractTopics";
    public static final String I_REGIST_DOCTOR = "UserRegister/BeDoctor";//医生注册
    public static final String I_REGIST_MEDICAL = "MedicalInstitution/Register";//医疗机构注册
    public static final String I_REGIST_BUSINESS = "BusinessInstitution/Register";//商务注册
    /**
     * I_DOCTORS_CIRCLES and I_COTERIE_LIST hold the same path, so both reach one endpoint.
     */
    public static final String I_DOCTORS_CIRCLES = "Coterie/query";//医生圈子
    public static final String I_COTERIE_LIST = "Coterie/query";//圈子列表
    public static final String I_COTERIE_INFO = "Coterie/find";//圈子详情
    public static final String I_COTERIE_CREATE = "Coterie/add";//创建圈子
    public static final String I_GETUSERTYPE = "UserIdentification/CurrentUserIdentitySlim";//获取用户类型
    public static final String I_UPLOAD = "UserIdentification/add";//帐号申请
    /**
     * Ends with '/', as do I_MODUSERINFO and I_GETDOCTORINFO, so concatenating a segment, e.g.
     * "DoctorProfile/find/" + id, yields a nested path with no extra separator.
     */
    public static final String I_IDENTIFYINFO = "UserIdentification/CurrentUserIdentity/";//个人信息
    public static final String I_DEPARTMENT = "Department/Search";//获取该医院下的科室
    public static final String I_INSTITUTE = "Institute/Search";//医院搜索
    public static final String I_TITLE = "Title/Search";//职称搜索
    public final static String I_TOKEN = "/authorize/token";
    public static final String I_SENDPHONECODE = "UserRegister/SendPhoneCode";
    public static final String I_SENDPHONECODEFORGET = "UserSecurity/SendChangePasswordPhoneCode";
    public static final String I_CHANGEPWDBYCODE = "UserSecurity/ChangePasswordByPhoneCode";
    public static final String I_CHANGEPWD = "UserSecurity/ChangePasswordByOriginal";
    public static final String I_GETMEDICALINFO = "MedicalInstitution/GetOwned";
    public static final String I_MEDICAL_AVATAR = "MedicalInstitution/SetPicture";
    public static final String I_MODUSERINFO = "DoctorProfile/editdetailed/";//修改个人信息
    public static final String I_GETDOCTORINFO = "DoctorProfile/find/";//个人信息
    public static final String I_GETBUSINESSINFO = "BusinessInstitution/GetOwned";
    public static final String I_DOCTOR_AVATAR = "DoctorProfile/SetPortrait";
    public static final String I_BUSINESS_AVATAR = "BusinessInstitution/SetPicture";
    public static final String I_GETIMACCOUNT = "UserImAccount";
    public static final String I_TAG_LIST = "Tag/Search";//标签
    public static final String I_ARTICLE_CREATE = "Coterie/addarticle";//创建文章
    public static final String I_ARTICLE_LIST = "Coterie/SearchArticles";
    public static final String I_IM_ACCOUNT = "TopOpenim/GetAccount";//获取账号信息
    public static final String IM_APPKEY = "YOUR_IM_APPKEY";
    public static final String I_DISTRICT = "District";

    //发表话题
    public static final String I_CREATE_CIRCLE = "Publication/CreateTopic";
    //  关注或者取关订阅
    public static final String I_FOLLOW = "Publication/Subscribe";
    //  删除自己的话题或者讨论
    public static final String I_DEL_TOPIC = "Publication/RemoveTopic";
    /**
     * These two are declared final static rather than static final; the modifier order has no
     * effect.
     */
    public final static String I_DEL_DiSCUSSION = "Publication/RemoveDiscussion";
    public final static String I_CREATE_DiSCUSSION = "Publication/CreateDiscussion";

}
