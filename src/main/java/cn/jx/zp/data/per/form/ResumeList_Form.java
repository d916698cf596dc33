package cn.jx.zp.data.per.form;

import lombok.Data;

/**
 * Query of the full-time resume list, posted as JSON. fetchFullClass and fetchJobs ask the server
 * to add the class tree and the company's jobs to the first page.
 */
@Data
public class ResumeList_Form {
    private Integer pageNum;
    private String key;
    private Boolean recommend;
    private Integer jobId;
    private Boolean fetchJobs;
    private Integer bigClassId;
    private Integer smallClassId;
    private Boolean fetchFullClass;
}
