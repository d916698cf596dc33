package cn.calvovik.per.utils.compare;

import cn.calvovik.per.model.KeywordsModel;

import java.util.Comparator;

/**
 * Orders search keywords newest first by their stored time (milliseconds as text).
 */
public class HistoryKeywordsCompare implements Comparator<KeywordsModel> {

    @Override
    public int compare(KeywordsModel o1, KeywordsModel o2) {
        return Long.compare(Long.parseLong(o2.getTime()), Long.parseLong(o1.getTime()));
    }
}
