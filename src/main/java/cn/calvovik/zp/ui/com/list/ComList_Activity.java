/*
 * Shows a paged company list that can be narrowed by a big industry category and then a small one.
 * Every request goes through loadData, which posts the current ComList_Form. The first reply also
 * carries the industry tree, kept as JSON text to fill the two category popups. Choosing a
 * category replaces form with a fresh page-1 form. Each callback compares the form it captured
 * with the current one, so replies for an outdated filter are dropped. Paging advances by writing
 * the next page number back into the form after each non-empty page.
 */
package cn.calvovik.zp.ui.com.list;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.javakit.common.base.StringUtils;
import cn.obsatro.zp.v1.app.model.DictModel;
import cn.obsatro.zp.v1.app.widget.popup.IndustryListPopupView;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.calvovik.per.R;
import cn.calvovik.per.SearchActivity;
import cn.calvovik.zp.ui.include.comlist.ComList_Form;
import cn.calvovik.zp.ui.include.comlist.ComList_VO;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ScreenUtils;
import com.jx.zp.core.activity.BaseActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.List;

public class ComList_Activity extends BaseActivity {

    // 大类弹出视图
    private IndustryListPopupView bigPopup;

    // 小类弹出视图
    private IndustryListPopupView smallPopup;

    // 状态页
    private StatusLayout statusLayout;

    // 适配器
    private ComList_Adapter adapter;

    // 表单
    private ComList_Form form;

    // 行业json
    private String industryJson;

    @Override
    protected void onLoad() {
        setContentView(R.layout.ui_com_list);

        setupNav();
        setupFenlei();
        setupList();
        // loadData uses form, statusLayout and adapter, all created in setupList, so it has to run
        // last.
        loadData();
    }

    private void setupNav() {
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });

        ImageButton n1 = findViewById(R.id.nav_right);
        n1.setImageResource(R.drawable.ic_share);
        n1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doShare();
            }
        });

        ((TextView) findViewById(R.id.nav_search_text)).setText("请输入职位或企业名称");

        findViewById(R.id.nav_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComList_Activity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setupFenlei() {
        TextView bigName = findViewById(R.id.bigClass);
        TextView smallName = findViewById(R.id.smallClass);
        // These are placeholder labels that the popup callbacks overwrite, and picking a new big
        // category puts the small label back to this text.
        bigName.setText("类别");
        smallName.setText("小类");

        // The big popup stays inert until a reply has filled industryJson, and the small popup
        // refuses to open until a big category is chosen.
        findViewById(R.id.bigClass_view).setOnClickListener(v -> showBigPopup());
        findViewById(R.id.smallClass_view).setOnClickListener(v -> showSmallPopup());
    }

    private void setupList() {
        form = new ComList_Form();
        // Starting at page 1 with fetchIndustryClass true asks for the industry list along with
        // the first page.
        form.setPageNum(1);
        form.setFetchIndustryClass(true);

        statusLayout = findViewById(R.id.statusLayout);
        // Retrying from the error page reruns loadData with the current form, which still holds
        // the page that failed.
        statusLayout.setOnErrorClickListener(this::loadData);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ComList_Adapter();
        // Reaching the list's end calls loadData again, sending the page number that the previous
        // successful reply advanced.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadData);

        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // Page 1 drives the full-screen status views, while later pages drive only the load-more
        // footer.
        boolean isFirstPage = form.getPageNum() == 1;
        // Captures the form this request was sent with. If a category change replaces form before
        // the reply lands, the UI-thread blocks below return early instead of mixing in rows from
        // the old filter.
        final ComList_Form requestForm = form;
        if (isFirstPage) {
            statusLayout.showLoading();
        }

        HttpUtil.with("/ui/g/com/list")
                .add(form)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String json) {
                        JSONObject j = JSON.parseObject(json);
                        boolean success = j.getBooleanValue("success");
                        // A false or missing success flag shows the server message on the empty
                        // page for page 1, and marks the footer as failed for later pages.
                        if (!success) {
                            runOnUiThread(() -> {
                                if (requestForm != form) {
                                    return;
                                }
                                if (isFirstPage) {
                                    statusLayout.showEmpty(j.getString("msg"));
                                } else {
                                    adapter.getLoadMoreModule().loadMoreFail();
                                }
                            });
                            return;
                        }

                        // The request that asked for the industry list stores it and then sets the
                        // flag to false on that form, so later pages of it, and forms copied from
                        // it, send false.
                        if (requestForm.getFetchIndustryClass() != null && requestForm.getFetchIndustryClass() == true) {
                            industryJson = j.getJSONObject("data").getJSONArray("industryList").toJSONString();
                            requestForm.setFetchIndustryClass(false);
                        }

                        List<ComList_VO> javaList = j.getJSONObject("data").getJSONObject("page").getJSONArray("list").toJavaList(ComList_VO.class);
                        // An empty page shows the empty view on page 1 and ends the footer
                        // otherwise, and the page number is left unchanged.
                        if (javaList.isEmpty()) {
                            runOnUiThread(() -> {
                                if (requestForm != form) {
                                    return;
                                }
                                if (isFirstPage) {
                                    statusLayout.showEmpty();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            });
                            return;
                        }

                        int pageNum = j.getJSONObject("data").getJSONObject("page").getIntValue("pageNum");
                        // Uses the page number echoed by the server, so a reply for page 1 makes
                        // the next load-more request ask for page 2.
                        requestForm.setPageNum(pageNum + 1);

                        boolean hasNext = j.getJSONObject("data").getJSONObject("page").getBooleanValue("hasNext");

                        // Puts a divider after each company, so companies A and B become [A,
                        // divider, B, divider], and the adapter tells them apart by class.
                        List<Object> newList = new ArrayList<>();
                        for (int i = 0; i < javaList.size(); i++) {
                            newList.add(javaList.get(i));
                            BlockDivider_Obj blockDivider = new BlockDivider_Obj();
                            newList.add(blockDivider);
                        }

                        runOnUiThread(() -> {
                            if (requestForm != form) {
                                return;
                            }
                            // Page 1 replaces the whole list, which also drops rows from a
                            // previous filter, while later pages append. When hasNext is false the
                            // footer is marked as ended.
                            if (isFirstPage) {
                                adapter.setList(newList);
                                if (!hasNext) {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                                statusLayout.hide();
                            } else {
                                adapter.addData(newList);
                                if (hasNext) {
                                    adapter.getLoadMoreModule().loadMoreComplete();
                                } else {
                                    adapter.getLoadMoreModule().loadMoreEnd();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            if (requestForm != form) {
                                return;
                            }
                            // A network failure on page 1 shows the error page, whose click
                            // retries, and on later pages it marks the footer as failed.
                            if (isFirstPage) {
                                statusLayout.showError();
                            } else {
                                adapter.getLoadMoreModule().loadMoreFail();
                            }
                        });
                    }
                });

    }

    // 大类弹窗
    private void showBigPopup() {
        if (StringUtils.isEmpty(industryJson)) {
            return;
        }

        // The big popup and its category list are built once and reused on later opens.
        if (bigPopup == null) {
            bigPopup = new IndustryListPopupView(this);
            bigPopup.setCallback(model -> {
                ((TextView) findViewById(R.id.bigClass)).setText(model.getName());
                ((TextView) findViewById(R.id.smallClass)).setText("小类");

                // Builds a new page-1 form holding only the big category, so any small category is
                // dropped. The fetch flag is carried over, so the industry list is still requested
                // if it has not arrived.
                ComList_Form f = new ComList_Form();
                f.setFetchIndustryClass(form.getFetchIndustryClass());
                f.setPageNum(1);
                f.setBigIndustryId(model.getId());
                // Swapping the reference before loadData makes late replies for the previous form
                // be ignored.
                form = f;
                loadData();
            });

            List<DictModel> dictModels = JSON.parseArray(industryJson, DictModel.class);
            bigPopup.setDataList(dictModels);
        }

        // The popup spans the full screen width and at most 8/10 of the app height, computed by
        // multiplying first, so 1999 px gives 15992 / 10 = 1599 px.
        new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxHeight(ScreenUtils.getAppScreenHeight() * 8 / 10)
                .atView(findViewById(R.id.bigClass_view))
                .asCustom(bigPopup)
                .show();
    }

    // 小类弹窗
    private void showSmallPopup() {
        // A small category is offered only under a chosen big one, whose id is read from the
        // current form.
        if (form.getBigIndustryId() == null) {
            ToastDialog.show("请先选择大类");
            return;
        }

        // Only the callback is set once here. The children list is reset below on every open,
        // because the big category may have changed.
        if (smallPopup == null) {
            smallPopup = new IndustryListPopupView(this);
            smallPopup.setCallback(model -> {
                ((TextView) findViewById(R.id.smallClass)).setText(model.getName());

                // Keeps the current big category, adds the small one, and starts again from page
                // 1.
                ComList_Form f = new ComList_Form();
                f.setFetchIndustryClass(form.getFetchIndustryClass());
                f.setPageNum(1);
                f.setBigIndustryId(form.getBigIndustryId());
                f.setSmallIndustryId(model.getId());
                form = f;
                loadData();
            });
        }

        // Re-parses the stored industry JSON and gives the popup the children of the entry whose
        // id equals the chosen big id. If no entry matches, the popup keeps the list it already
        // had.
        List<DictModel> dictModels = JSON.parseArray(industryJson, DictModel.class);
        for (DictModel dictModel : dictModels) {
            if (dictModel.getId().equals(form.getBigIndustryId())) {
                smallPopup.setDataList(dictModel.getChildren());
                break;
            }
        }

        new XPopup.Builder(this)
                .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                .popupWidth(ScreenUtils.getScreenWidth())
                .maxHeight(ScreenUtils.getAppScreenHeight() * 8 / 10)
                .atView(findViewById(R.id.smallClass_view))
                .asCustom(smallPopup)
                .show();
    }

    /**
     * 点击分享
     */
    public void doShare() {
        // Builds a web-page share card with a fixed title, link and image, then opens the share
        // sheet.
        WXShareDTO shareDTO = new WXShareDTO();
        shareDTO.setTitle("找企业");
        shareDTO.setContent("https://m.recruit.example/comsearch");
        shareDTO.setImage("https://static.recruit.example/images/logo.png");
        shareDTO.setWebpage_url("https://m.recruit.example/comsearch");
        WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, shareDTO);
    }
}
