/*
 * Holds string constants that name fields of server error replies and the codes that may appear in
 * them, plus user-type names. Field-specific codes use a "Field:Reason" form, such as
 * "Realname:InvalidLength", so one code pairs the checked field with the rule it failed. Bare
 * codes like "NotFound" or "Invalid" carry only the reason. The class has only static final fields
 * and no methods.
 */
package com.jalvano.nateng.utils;

/**
 * Every value is a compile-time String constant, so javac inlines it into callers; changing a
 * value here takes effect only where callers are recompiled.
 */
public class Constants {
    //返回错误码
    public static final String ErrorCode = "ErrorCode";
    public static final String ErrorMessage = "ErrorMessage";
    public static final String SubErrorCode = "SubErrorCode";
    public static final String SubErrorMessage = "SubErrorMessage";

    //圈子信息
    public static final String Coterie = "Coterie";

    public static final String CircleNameForBidden = "Name:DetectedForbiddenWords";//名字里面含有禁词
    public static final String CircleNameLength = "Name:InvalidLength";//名字长度不符合规定
    public static final String NameExists = "Name:AlreadyExisted";//名字已存在
    //申请医生相关
    public static final String Identification = "Identification";//申请认证的ID
    /**
     * AlreadyExisted is the bare form; the Accepted and Pending variants below separate an
     * identity that was already approved from one still awaiting review.
     */
    public static final String AlreadyExisted = "AlreadyExisted";
    public static final String AlreadyExistedAccepted = "AlreadyExistedAccepted";//用户已经被认证过
    public static final String AlreadyExistedPending = "AlreadyExistedPending";//已经提交过一次申请，这次申请正在等待审核
    public static final String InternalMistake = "InternalMistake";//内部错误
    public static final String ExceedingTheLimit = "ExceedingTheLimit";//超出每日限制
    //职称/科室/机构相关
    public static final String DoctorProfile = "DoctorProfile";//用户信息
    public static final String NotMatch = "NotMatch";//不匹配
    public static final String Expired = "Expired";//已过期
    public static final String Invalid = "Invalid";
    public static final String NotFound = "NotFound";//没有找到
    //申请资料里的个人信息相关
    public static final String EBForBidden = "EducationalBackground:DetectedForbiddenWords";//教育背景含有禁词
    public static final String EBLength = "EducationalBackground:InvalidLength";//教育背景长度不合法
    public static final String InvalidLength = "InvalidLength";//长度不合法

    //注册業務相關的代碼
    public static final String OneOrMoreLocalAccountNotExist = "OneOrMoreLocalAccountNotExist";//你有账号未绑定集成账号 无法注册
    public static final String OneOrMoreRemoteAccountCreateFailed = "OneOrMoreRemoteAccountCreateFailed";//无法生成唯一IM ID，请重试或者联系客服
    public static final String BindingExists = "BindingExists";
    public static final String TopOpenim = "TopOpenim";
    public static final String UserAccount = "UserAccount";
    public static final String TopOpenimAccount = "TopOpenimAccount";
    public static final String CellphoneBinding = "CellphoneBinding";


    public static final String Cellphone = "Cellphone";
    /**
     * The constant is named PassWord but its value is "Password"; comparisons see only the value,
     * so the field name's casing does not matter.
     */
    public static final String PassWord = "Password";
    public static final String PhoneCode = "PhoneCode";//验证码
    public static final String IdCard = "IdCard";//证件

    /**
     * Code comparing a user type against these must use the exact capitalised values, e.g.
     * "Personal" for USERTYPE_PERSON.
     */
    public static final String USERTYPE_MEDICAL = "Medical";
    public static final String USERTYPE_BUSINESS = "Business";
    public static final String USERTYPE_DOCTOR = "Doctor";
    public static final String USERTYPE_PERSON = "Personal";

    //电话号码相关
    public static final String PhoneLength = "PhoneNumbers: InvalidLength";//电话号码长度不合法
    public static final String PhoneForBidden = "PhoneNumbers:DetectedForbiddenWords";//电话号码含有禁词
    //名字相关
    public static final String NameLength = "Realname:InvalidLength";//名字长度不合法
    public static final String NameForBidden = "Realname:DetectedForbiddenWords";//名字含有禁词
    //标签相关
    public static final String TagLength = "Tags:InvalidLength";//标签长度不合法
    public static final String TagForBidden = "Tags:DetectedForbiddenWords";//标签中含有禁词
    //个人简介相关
    public static final String IntroLength = "Introduction:InvalidLength";// 个人简介长度不合法
    public static final String IntroForbidden = "Introduction:DetectedForbiddenWords";//个人简介含有禁词
    //标题相关
    public static final String TitleLength = "Title:InvalidLength";//标题长度不合法
    public static final String TitleForBidden = "Title:DetectedForbiddenWords";//标题中含有禁词
    public static final String UserAccountNotFound = "UserAccount:NotFound";//用户账号不存在
    //获取圈子名字是未提交
    public static final String NameNotProvided = "Name:NotProvided";//名字未提供
    /**
     * Follows the same Field:Reason form, with a numbered field name.
     */
    public static final String Credential_1NotFound = "Credential_1:NotFound";


}
