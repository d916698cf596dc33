/*
 * Shows the mixed resume section objects in one RecyclerView by mapping each object class to an
 * integer view type and each type to a provider. The constructor registers one provider per type
 * id, and getItemType chooses the id for a position by checking the item's class against the known
 * section classes. Items are held as plain Object, so the class checks are what tie a list entry
 * to its layout. Adding a section type means a new constant, a provider registered with it and a
 * matching branch in getItemType.
 */
package cn.calvovik.zp.ui.per.resume.share;

import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Provider;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_AppraiseObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_BasicObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_ExpObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_FooterObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_InfoObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_IntentObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_LianxiObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_SectionObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_SkillObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_StudyObj;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_AppraiseProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_BasicProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_ExpProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_FooterProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_InfoProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_IntentProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_LianxiProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_SectionProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_SkillProvider;
import cn.calvovik.zp.ui.per.resume.share.provider.FullResumeShare_StudyProvider;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class FullResumeShare_Adapter extends BaseProviderMultiAdapter<Object> implements LoadMoreModule {
    /**
     * Each id must be distinct and must match between provider registration and the branch in
     * getItemType that returns it.
     */
    private static final int Type_LineDivider = 1;
    private static final int Type_Basic = 2;
    private static final int Type_Info = 3;
    private static final int Type_Lianxi = 4;
    private static final int Type_Intent = 5;
    private static final int Type_Exp = 6;
    private static final int Type_Skill = 7;
    private static final int Type_Appraise = 8;
    private static final int Type_Section = 9;
    private static final int Type_Study = 10;
    private static final int Type_Footer = 11;


    public FullResumeShare_Adapter() {
        super();
        // Each provider receives its type id, which is how a type returned by getItemType is
        // routed to that provider.
        addItemProvider(new LineDivider_Provider(Type_LineDivider));
        addItemProvider(new FullResumeShare_SectionProvider(Type_Section));
        addItemProvider(new FullResumeShare_BasicProvider(Type_Basic));
        addItemProvider(new FullResumeShare_InfoProvider(Type_Info));
        addItemProvider(new FullResumeShare_LianxiProvider(Type_Lianxi));
        addItemProvider(new FullResumeShare_IntentProvider(Type_Intent));
        addItemProvider(new FullResumeShare_ExpProvider(Type_Exp));
        addItemProvider(new FullResumeShare_StudyProvider(Type_Study));
        addItemProvider(new FullResumeShare_SkillProvider(Type_Skill));
        addItemProvider(new FullResumeShare_AppraiseProvider(Type_Appraise));
        addItemProvider(new FullResumeShare_FooterProvider(Type_Footer));
    }

    @Override
    protected int getItemType(List<?> data, int position) {
        // For example, an object from createLineDivider matches the first check, returns 1 and is
        // drawn by LineDivider_Provider.
        Object item = data.get(position);
        if (item instanceof LineDivider_Obj) {
            return Type_LineDivider;
        } else if (item instanceof FullResumeShare_SectionObj) {
            return Type_Section;
        } else if (item instanceof FullResumeShare_BasicObj) {
            return Type_Basic;
        } else if (item instanceof FullResumeShare_InfoObj) {
            return Type_Info;
        } else if (item instanceof FullResumeShare_LianxiObj) {
            return Type_Lianxi;
        } else if (item instanceof FullResumeShare_IntentObj) {
            return Type_Intent;
        } else if (item instanceof FullResumeShare_ExpObj) {
            return Type_Exp;
        } else if (item instanceof FullResumeShare_StudyObj) {
            return Type_Study;
        } else if (item instanceof FullResumeShare_SkillObj) {
            return Type_Skill;
        } else if (item instanceof FullResumeShare_AppraiseObj) {
            return Type_Appraise;
        } else if (item instanceof FullResumeShare_FooterObj) {
            return Type_Footer;
        } else {
            // Any other item class yields 0, a value none of the type constants use.
            return 0;
        }
    }
}
