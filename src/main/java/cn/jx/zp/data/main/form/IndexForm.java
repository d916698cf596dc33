package cn.jx.zp.data.main.form;

import lombok.Data;

/**
 * What the home feed asks for: each fetch flag adds its section to the answer, and the page
 * numbers pick the page of the job and resume lists.
 */
@Data
public class IndexForm {
    private Boolean fetchBanner;
    private Boolean fetchNews;
    private Boolean fetchLastJob;
    private Boolean fetchRecommendJob;
    private Boolean fetchLastResume;
    private Boolean fetchRecommendResume;
    private Integer lastJob_pageNum;
    private Integer recommendJob_pageNum;
    private Integer lastResume_pageNum;
    private Integer recommendResume_pageNum;
}
