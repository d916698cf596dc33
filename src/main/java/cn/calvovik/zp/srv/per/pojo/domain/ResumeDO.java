/*
 * Holds one resume record as a mutable set of 39 nullable fields. Lombok's @Data generates the
 * getters, and values are written through the explicit setters below. Equality is by value: equals
 * compares every field with null-safe checks, and hashCode folds the same 39 fields in the same
 * order, so equal instances always hash alike. canEqual lets equals stay symmetric when a subclass
 * narrows what it will match. toString prints every field in declaration order, and none of these
 * methods validate anything, so any field may be null or hold whatever a setter received.
 */
package cn.calvovik.zp.srv.per.pojo.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * Because equals, hashCode, toString, canEqual and every setter are written out here, Lombok
 * generates only what is still missing: a getter for each field and a public no-argument
 * constructor, since no field is final. A newly added field gets a generated getter and setter but
 * is ignored by the hand-written equals, hashCode and toString until it is added to each of them
 * by hand.
 */
@Data
public class ResumeDO {

    /**
     * 主键
     */
    private Integer id;

    /**
     * 求职者ID
     */
    private String perId;

    /**
     * 简历类型
     */
    private Integer resumeType;

    /**
     * 审核状态
     */
    private Boolean pass;

    /**
     * 简历名称
     */
    private String resumeName;

    /**
     * 默认投递简历标志
     */
    private Boolean defaultResume;

    /**
     * 老/新简历更换保持
     */
    private Boolean resumeKeep;

    /**
     * 更换原岗位保持
     */
    private Boolean faceKeep;

    /**
     * 更换原岗位岗位标题
     */
    private String face;

    /**
     * 更换原岗位发布时间
     */
    private LocalDateTime regTime;

    /**
     * 更换原岗位更新时间
     */
    private LocalDateTime updateTime;

    /**
     * 求职意向岗位1
     */
    private String workWill1;

    /**
     * 求职意向岗位2
     */
    private String workWill2;

    /**
     * 求职意向岗位3
     */
    private String workWill3;

    /**
     * 地区意向地区1
     */
    private String areaWill1;

    /**
     * 地区意向地区2
     */
    private String areaWill2;

    /**
     * 地区意向地区3
     */
    private String areaWill3;

    /**
     * 空闲时间
     */
    private String freeTime;

    /**
     * 自我评价
     */
    private String appraise;

    /**
     * 特长技能
     */
    private String skill;

    /**
     * 现场照片
     */
    private String pics;

    /**
     * 临时特殊－锁井工
     */
    private Boolean flagJigong;

    /**
     * 照片审核通过标志
     */
    private Boolean facePass;

    /**
     * 受理方式
     */
    private Integer dealType;

    /**
     * 处理信息描述
     */
    private String deal;

    /**
     * 通道码
     */
    private Integer works;

    /**
     * 信息ID
     */
    private Integer dealId;

    /**
     * 工作状况
     */
    private Integer gzzk;

    /**
     * 毕业院校
     */
    private String school;

    /**
     * 毕业时间
     */
    private Integer byear;

    /**
     * 毕业专业
     */
    private String major;

    /**
     * 其他语种
     */
    private Integer lang;

    /**
     * 语种等级
     */
    private String langLevel;

    /**
     * 点击次数
     */
    private Integer hits;

    /**
     * 自定岗位
     */
    private String customJob;

    /**
     * 等级
     */
    private Integer perType;

    /**
     * 工作经历
     */
    private String workExp;

    /**
     * 现居住地址
     */
    private String addr;

    /**
     * 电话保密
     */
    private Boolean phoneKeep;

    /**
     * Returns true for any ResumeDO, including subclasses. equals calls it on the other object, so
     * a subclass that overrides it to require its own type refuses to equal a plain ResumeDO in
     * both directions rather than only one.
     */
    protected boolean canEqual(Object o) {
        return o instanceof ResumeDO;
    }

    /**
     * Compares all 39 fields through their getters and returns false at the first difference.
     * Boxed Integer and Boolean fields are checked first, then the String and LocalDateTime ones,
     * which is the same order hashCode uses. Reading through getters means a subclass that
     * overrides a getter changes what is compared.
     */
    public boolean equals(Object o) {
        // The same reference short-circuits to true, skipping every field check.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a separate null
        // check.
        if (!(o instanceof ResumeDO)) return false;
        ResumeDO rdo = (ResumeDO) o;
        // Asks the other object, not this one, so a subclass instance passed in can veto the
        // match; with plain ResumeDO on both sides this check always passes.
        if (!rdo.canEqual(this)) return false;
        Integer this$id = getId(), other$id = rdo.getId();
        // Null-safe pattern repeated for each field: two nulls count as equal, one null against a
        // value is unequal, and otherwise the wrapper's own equals decides. Integer.equals
        // compares values, so ids 1000 and 1000 boxed separately still match, while null and 1000
        // do not.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Integer this$resumeType = getResumeType(), other$resumeType = rdo.getResumeType();
        if (this$resumeType == null ? other$resumeType != null : !this$resumeType.equals(other$resumeType))
            return false;
        Boolean this$pass = getPass(), other$pass = rdo.getPass();
        if (this$pass == null ? other$pass != null : !this$pass.equals(other$pass)) return false;
        Boolean this$defaultResume = getDefaultResume(), other$defaultResume = rdo.getDefaultResume();
        if (this$defaultResume == null ? other$defaultResume != null : !this$defaultResume.equals(other$defaultResume))
            return false;
        Boolean this$resumeKeep = getResumeKeep(), other$resumeKeep = rdo.getResumeKeep();
        if (this$resumeKeep == null ? other$resumeKeep != null : !this$resumeKeep.equals(other$resumeKeep))
            return false;
        Boolean this$faceKeep = getFaceKeep(), other$faceKeep = rdo.getFaceKeep();
        if (this$faceKeep == null ? other$faceKeep != null : !this$faceKeep.equals(other$faceKeep)) return false;
        Boolean this$flagJigong = getFlagJigong(), other$flagJigong = rdo.getFlagJigong();
        if (this$flagJigong == null ? other$flagJigong != null : !this$flagJigong.equals(other$flagJigong))
            return false;
        Boolean this$facePass = getFacePass(), other$facePass = rdo.getFacePass();
        if (this$facePass == null ? other$facePass != null : !this$facePass.equals(other$facePass)) return false;
        Integer this$dealType = getDealType(), other$dealType = rdo.getDealType();
        if (this$dealType == null ? other$dealType != null : !this$dealType.equals(other$dealType)) return false;
        Integer this$works = getWorks(), other$works = rdo.getWorks();
        if (this$works == null ? other$works != null : !this$works.equals(other$works)) return false;
        Integer this$dealId = getDealId(), other$dealId = rdo.getDealId();
        if (this$dealId == null ? other$dealId != null : !this$dealId.equals(other$dealId)) return false;
        Integer this$gzzk = getGzzk(), other$gzzk = rdo.getGzzk();
        if (this$gzzk == null ? other$gzzk != null : !this$gzzk.equals(other$gzzk)) return false;
        Integer this$byear = getByear(), other$byear = rdo.getByear();
        if (this$byear == null ? other$byear != null : !this$byear.equals(other$byear)) return false;
        Integer this$lang = getLang(), other$lang = rdo.getLang();
        if (this$lang == null ? other$lang != null : !this$lang.equals(other$lang)) return false;
        Integer this$hits = getHits(), other$hits = rdo.getHits();
        if (this$hits == null ? other$hits != null : !this$hits.equals(other$hits)) return false;
        Integer this$perType = getPerType(), other$perType = rdo.getPerType();
        if (this$perType == null ? other$perType != null : !this$perType.equals(other$perType)) return false;
        Boolean this$phoneKeep = getPhoneKeep(), other$phoneKeep = rdo.getPhoneKeep();
        if (this$phoneKeep == null ? other$phoneKeep != null : !this$phoneKeep.equals(other$phoneKeep)) return false;
        // From here the String fields compare by content and case, so an empty resumeName and a
        // null one are different, as are names that differ only in letter case.
        String this$perId = getPerId(), other$perId = rdo.getPerId();
        if (this$perId == null ? other$perId != null : !this$perId.equals(other$perId)) return false;
        String this$resumeName = getResumeName(), other$resumeName = rdo.getResumeName();
        if (this$resumeName == null ? other$resumeName != null : !this$resumeName.equals(other$resumeName))
            return false;
        String this$face = getFace(), other$face = rdo.getFace();
        if (this$face == null ? other$face != null : !this$face.equals(other$face)) return false;
        // LocalDateTime equality needs the same date and time down to the nanosecond, so two
        // values that differ only in their fraction of a second are unequal.
        LocalDateTime this$regTime = getRegTime(), other$regTime = rdo.getRegTime();
        if (this$regTime == null ? other$regTime != null : !this$regTime.equals(other$regTime)) return false;
        LocalDateTime this$updateTime = getUpdateTime(), other$updateTime = rdo.getUpdateTime();
        if (this$updateTime == null ? other$updateTime != null : !this$updateTime.equals(other$updateTime))
            return false;
        String this$workWill1 = getWorkWill1(), other$workWill1 = rdo.getWorkWill1();
        if (this$workWill1 == null ? other$workWill1 != null : !this$workWill1.equals(other$workWill1)) return false;
        String this$workWill2 = getWorkWill2(), other$workWill2 = rdo.getWorkWill2();
        if (this$workWill2 == null ? other$workWill2 != null : !this$workWill2.equals(other$workWill2)) return false;
        String this$workWill3 = getWorkWill3(), other$workWill3 = rdo.getWorkWill3();
        if (this$workWill3 == null ? other$workWill3 != null : !this$workWill3.equals(other$workWill3)) return false;
        String this$areaWill1 = getAreaWill1(), other$areaWill1 = rdo.getAreaWill1();
        if (this$areaWill1 == null ? other$areaWill1 != null : !this$areaWill1.equals(other$areaWill1)) return false;
        String this$areaWill2 = getAreaWill2(), other$areaWill2 = rdo.getAreaWill2();
        if (this$areaWill2 == null ? other$areaWill2 != null : !this$areaWill2.equals(other$areaWill2)) return false;
        String this$areaWill3 = getAreaWill3(), other$areaWill3 = rdo.getAreaWill3();
        if (this$areaWill3 == null ? other$areaWill3 != null : !this$areaWill3.equals(other$areaWill3)) return false;
        String this$freeTime = getFreeTime(), other$freeTime = rdo.getFreeTime();
        if (this$freeTime == null ? other$freeTime != null : !this$freeTime.equals(other$freeTime)) return false;
        String this$appraise = getAppraise(), other$appraise = rdo.getAppraise();
        if (this$appraise == null ? other$appraise != null : !this$appraise.equals(other$appraise)) return false;
        String this$skill = getSkill(), other$skill = rdo.getSkill();
        if (this$skill == null ? other$skill != null : !this$skill.equals(other$skill)) return false;
        String this$pics = getPics(), other$pics = rdo.getPics();
        if (this$pics == null ? other$pics != null : !this$pics.equals(other$pics)) return false;
        String this$deal = getDeal(), other$deal = rdo.getDeal();
        if (this$deal == null ? other$deal != null : !this$deal.equals(other$deal)) return false;
        String this$school = getSchool(), other$school = rdo.getSchool();
        if (this$school == null ? other$school != null : !this$school.equals(other$school)) return false;
        String this$major = getMajor(), other$major = rdo.getMajor();
        if (this$major == null ? other$major != null : !this$major.equals(other$major)) return false;
        String this$langLevel = getLangLevel(), other$langLevel = rdo.getLangLevel();
        if (this$langLevel == null ? other$langLevel != null : !this$langLevel.equals(other$langLevel)) return false;
        String this$customJob = getCustomJob(), other$customJob = rdo.getCustomJob();
        if (this$customJob == null ? other$customJob != null : !this$customJob.equals(other$customJob)) return false;
        String this$workExp = getWorkExp(), other$workExp = rdo.getWorkExp();
        if (this$workExp == null ? other$workExp != null : !this$workExp.equals(other$workExp)) return false;
        String this$addr = getAddr(), other$addr = rdo.getAddr();
        // The last field folds into the return instead of an early return false; the result is
        // true only if every earlier check passed and addr also matches.
        return !(this$addr == null ? other$addr != null : !this$addr.equals(other$addr));
    }

    /**
     * Starts at 1 and, for each field in the same order as equals, multiplies the running total by
     * 59 and adds the field's hash, or 43 when the field is null. With id = 5 and every other
     * field null, the first step gives 1 * 59 + 5 = 64, and each later step gives total * 59 + 43.
     * Because setters can change any field, an instance used as a hash key must not be modified
     * while it is stored, or lookups stop finding it.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Integer $id = getId();
        // An Integer hashes to its own value, so id 5 contributes 5. A null id contributes 43,
        // which means a null id and an id of 43 give the same result at this step, though equals
        // still tells them apart.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Integer $resumeType = getResumeType();
        result = result * PRIME + ($resumeType == null ? 43 : $resumeType.hashCode());
        Boolean $pass = getPass();
        // Boolean.hashCode is 1231 for true and 1237 for false, so null (43), true and false each
        // add a different amount.
        result = result * PRIME + ($pass == null ? 43 : $pass.hashCode());
        Boolean $defaultResume = getDefaultResume();
        result = result * PRIME + ($defaultResume == null ? 43 : $defaultResume.hashCode());
        Boolean $resumeKeep = getResumeKeep();
        result = result * PRIME + ($resumeKeep == null ? 43 : $resumeKeep.hashCode());
        Boolean $faceKeep = getFaceKeep();
        result = result * PRIME + ($faceKeep == null ? 43 : $faceKeep.hashCode());
        Boolean $flagJigong = getFlagJigong();
        result = result * PRIME + ($flagJigong == null ? 43 : $flagJigong.hashCode());
        Boolean $facePass = getFacePass();
        result = result * PRIME + ($facePass == null ? 43 : $facePass.hashCode());
        Integer $dealType = getDealType();
        result = result * PRIME + ($dealType == null ? 43 : $dealType.hashCode());
        Integer $works = getWorks();
        result = result * PRIME + ($works == null ? 43 : $works.hashCode());
        Integer $dealId = getDealId();
        result = result * PRIME + ($dealId == null ? 43 : $dealId.hashCode());
        Integer $gzzk = getGzzk();
        result = result * PRIME + ($gzzk == null ? 43 : $gzzk.hashCode());
        Integer $byear = getByear();
        result = result * PRIME + ($byear == null ? 43 : $byear.hashCode());
        Integer $lang = getLang();
        result = result * PRIME + ($lang == null ? 43 : $lang.hashCode());
        Integer $hits = getHits();
        result = result * PRIME + ($hits == null ? 43 : $hits.hashCode());
        Integer $perType = getPerType();
        result = result * PRIME + ($perType == null ? 43 : $perType.hashCode());
        Boolean $phoneKeep = getPhoneKeep();
        result = result * PRIME + ($phoneKeep == null ? 43 : $phoneKeep.hashCode());
        String $perId = getPerId();
        result = result * PRIME + ($perId == null ? 43 : $perId.hashCode());
        String $resumeName = getResumeName();
        result = result * PRIME + ($resumeName == null ? 43 : $resumeName.hashCode());
        String $face = getFace();
        result = result * PRIME + ($face == null ? 43 : $face.hashCode());
        LocalDateTime $regTime = getRegTime();
        // LocalDateTime hashes its date and time parts together, which keeps this step consistent
        // with the nanosecond-exact equality above.
        result = result * PRIME + ($regTime == null ? 43 : $regTime.hashCode());
        LocalDateTime $updateTime = getUpdateTime();
        result = result * PRIME + ($updateTime == null ? 43 : $updateTime.hashCode());
        String $workWill1 = getWorkWill1();
        result = result * PRIME + ($workWill1 == null ? 43 : $workWill1.hashCode());
        String $workWill2 = getWorkWill2();
        result = result * PRIME + ($workWill2 == null ? 43 : $workWill2.hashCode());
        String $workWill3 = getWorkWill3();
        result = result * PRIME + ($workWill3 == null ? 43 : $workWill3.hashCode());
        String $areaWill1 = getAreaWill1();
        result = result * PRIME + ($areaWill1 == null ? 43 : $areaWill1.hashCode());
        String $areaWill2 = getAreaWill2();
        result = result * PRIME + ($areaWill2 == null ? 43 : $areaWill2.hashCode());
        String $areaWill3 = getAreaWill3();
        result = result * PRIME + ($areaWill3 == null ? 43 : $areaWill3.hashCode());
        String $freeTime = getFreeTime();
        result = result * PRIME + ($freeTime == null ? 43 : $freeTime.hashCode());
        String $appraise = getAppraise();
        result = result * PRIME + ($appraise == null ? 43 : $appraise.hashCode());
        String $skill = getSkill();
        result = result * PRIME + ($skill == null ? 43 : $skill.hashCode());
        String $pics = getPics();
        result = result * PRIME + ($pics == null ? 43 : $pics.hashCode());
        String $deal = getDeal();
        result = result * PRIME + ($deal == null ? 43 : $deal.hashCode());
        String $school = getSchool();
        result = result * PRIME + ($school == null ? 43 : $school.hashCode());
        String $major = getMajor();
        result = result * PRIME + ($major == null ? 43 : $major.hashCode());
        String $langLevel = getLangLevel();
        result = result * PRIME + ($langLevel == null ? 43 : $langLevel.hashCode());
        String $customJob = getCustomJob();
        result = result * PRIME + ($customJob == null ? 43 : $customJob.hashCode());
        String $workExp = getWorkExp();
        result = result * PRIME + ($workExp == null ? 43 : $workExp.hashCode());
        String $addr = getAddr();
        // Uses the literal 59 rather than PRIME; the value is the same, so this step matches the
        // others.
        result = result * 59 + ($addr == null ? 43 : $addr.hashCode());
        // int arithmetic wraps silently on overflow, which happens after a handful of fields, so
        // the result is often negative. Only its consistency with equals matters, not its sign or
        // size.
        return result;
    }

    /**
     * Each setter stores the argument as given, with no null, blank or length check. Strings are
     * immutable, so a caller cannot later alter the stored text through its own reference.
     */
    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAppraise(String appraise) {
        this.appraise = appraise;
    }

    public void setAreaWill1(String areaWill1) {
        this.areaWill1 = areaWill1;
    }

    public void setAreaWill2(String areaWill2) {
        this.areaWill2 = areaWill2;
    }

    public void setAreaWill3(String areaWill3) {
        this.areaWill3 = areaWill3;
    }

    public void setByear(Integer byear) {
        this.byear = byear;
    }

    public void setCustomJob(String customJob) {
        this.customJob = customJob;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    public void setDealId(Integer dealId) {
        this.dealId = dealId;
    }

    public void setDealType(Integer dealType) {
        this.dealType = dealType;
    }

    /**
     * The Boolean setters accept null as a third state apart from true and false, and both equals
     * and hashCode treat null as its own distinct value.
     */
    public void setDefaultResume(Boolean defaultResume) {
        this.defaultResume = defaultResume;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setFaceKeep(Boolean faceKeep) {
        this.faceKeep = faceKeep;
    }

    public void setFacePass(Boolean facePass) {
        this.facePass = facePass;
    }

    public void setFlagJigong(Boolean flagJigong) {
        this.flagJigong = flagJigong;
    }

    public void setFreeTime(String freeTime) {
        this.freeTime = freeTime;
    }

    public void setGzzk(Integer gzzk) {
        this.gzzk = gzzk;
    }

    /**
     * Replaces the count outright rather than adding to it. A caller that wants to add one must
     * read getHits first and handle null itself, since a fresh instance starts with null here, not
     * 0.
     */
    public void setHits(Integer hits) {
        this.hits = hits;
    }

    /**
     * id is folded into hashCode like every other field, so changing it on an instance already
     * held in a hash set or map moves it to a different bucket and lookups miss it.
     */
    public void setId(Integer id) {
        this.id = id;
    }

    public void setLang(Integer lang) {
        this.lang = lang;
    }

    public void setLangLevel(String langLevel) {
        this.langLevel = langLevel;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setPass(Boolean pass) {
        this.pass = pass;
    }

    public void setPerId(String perId) {
        this.perId = perId;
    }

    public void setPerType(Integer perType) {
        this.perType = perType;
    }

    public void setPhoneKeep(Boolean phoneKeep) {
        this.phoneKeep = phoneKeep;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    /**
     * LocalDateTime is immutable, so the stored value cannot change behind this object. It carries
     * no zone or offset, so the moment it refers to depends on the zone assumed by whoever set it.
     */
    public void setRegTime(LocalDateTime regTime) {
        this.regTime = regTime;
    }

    public void setResumeKeep(Boolean resumeKeep) {
        this.resumeKeep = resumeKeep;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public void setResumeType(Integer resumeType) {
        this.resumeType = resumeType;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public void setUpdateTime(LocalDateTime updateTime) {
        this.updateTime = updateTime;
    }

    public void setWorkExp(String workExp) {
        this.workExp = workExp;
    }

    public void setWorkWill1(String workWill1) {
        this.workWill1 = workWill1;
    }

    public void setWorkWill2(String workWill2) {
        this.workWill2 = workWill2;
    }

    public void setWorkWill3(String workWill3) {
        this.workWill3 = workWill3;
    }

    public void setWorks(Integer works) {
        this.works = works;
    }

    /**
     * Builds the text by string concatenation over every getter in declaration order, so null
     * fields print as null and LocalDateTime fields use their ISO-style text. Free-text fields
     * such as workExp, appraise and skill are included in full, so the length of the output grows
     * with them.
     */
    public String toString() {
        return "ResumeDO(id=" + getId() + ", perId=" + getPerId() + ", resumeType=" + getResumeType() + ", pass=" + getPass() + ", resumeName=" + getResumeName() + ", defaultResume=" + getDefaultResume() + ", resumeKeep=" + getResumeKeep() + ", faceKeep=" + getFaceKeep() + ", face=" + getFace() + ", regTime=" + getRegTime() + ", updateTime=" + getUpdateTime() + ", workWill1=" + getWorkWill1() + ", workWill2=" + getWorkWill2() + ", workWill3=" + getWorkWill3() + ", areaWill1=" + getAreaWill1() + ", areaWill2=" + getAreaWill2() + ", areaWill3=" + getAreaWill3() + ", freeTime=" + getFreeTime() + ", appraise=" + getAppraise() + ", skill=" + getSkill() + ", pics=" + getPics() + ", flagJigong=" + getFlagJigong() + ", facePass=" + getFacePass() + ", dealType=" + getDealType() + ", deal=" + getDeal() + ", works=" + getWorks() + ", dealId=" + getDealId() + ", gzzk=" + getGzzk() + ", school=" + getSchool() + ", byear=" + getByear() + ", major=" + getMajor() + ", lang=" + getLang() + ", langLevel=" + getLangLevel() + ", hits=" + getHits() + ", customJob=" + getCustomJob() + ", perType=" + getPerType() + ", workExp=" + getWorkExp() + ", addr=" + getAddr() + ", phoneKeep=" + getPhoneKeep() + ")";
    }
}
