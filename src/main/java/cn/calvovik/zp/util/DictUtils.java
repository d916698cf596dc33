/*
 * Builds a two-level list of amount options and turns monthly amounts into short Chinese labels
 * counted in 千 and 万. listFullResumeDeal numbers every parent and child with one running tempId.
 * getFullResumeDealTempId rebuilds that same list to map stored (primary, second) amount ids back
 * to those tempIds, so both rely on the list being generated identically each time. The two
 * formatDealName overloads share the thousand/ten-thousand rounding, and the public one adds the
 * range, 以下, 以上 and 面议 forms.
 */
package cn.calvovik.zp.util;

import cn.calvovik.zp.ui.base.model.OptionModel;

import java.math.BigDecimal;
import java.util.ArrayList;

public class DictUtils {

    public static ArrayList<OptionModel> listFullResumeDeal() {
        return listFullResumeDeal(true);
    }

    /**
     * Parent 0 is the 2千以下 bucket (id 0, one child 2000) and parent 15 the 1.5万以上 bucket (id
     * 15000, one child 99999). Parents 1 to 14 have ids 2000 to 15000 in steps of 1000, each with
     * five children 1000 to 5000 above it. tempIds run 1 to 88 in creation order, e.g. parent 2000
     * gets 3 and its children 3000..7000 get 4..8.
     */
    public static ArrayList<OptionModel> listFullResumeDeal(boolean is2kUnder) {
        ArrayList<OptionModel> options = new ArrayList<>();

        int start = 2000;

        String label = "";
        int tempId = 1;
        for (int i = 0; i < 16; i++) {
            ArrayList<OptionModel> subChildren = new ArrayList<>();
            OptionModel p;
            if (i == 0) {
                p = new OptionModel(tempId++, 0, "2千以下");
                // label starts empty and is only overwritten when is2kUnder is false, so with true
                // the single child of each end bucket carries an empty name.
                label = is2kUnder ? label : "2千以下";
                subChildren.add(new OptionModel(tempId++, 2000, label));
                p.setChildren(subChildren);
            } else if (i == 15) {
                p = new OptionModel(tempId++, 15000, "1.5万以上");
                label = is2kUnder ? label : "1.5万以上";
                subChildren.add(new OptionModel(tempId++, 99999, label));
                p.setChildren(subChildren);
            } else {
                p = new OptionModel(tempId++, start, formatDealName(start));
                int subTmp = 0;
                int sub = start;
                while (subTmp < 5) {
                    // sub += 1000 is evaluated before formatDealName(sub), so each child's id and
                    // name agree: start 2000 gives children 3000 (3千) through 7000 (7千).
                    subChildren.add(
                            new OptionModel(
                                    tempId++,
                                    sub += 1000,
                                    formatDealName(sub)
                            )
                    );
                    subTmp++;
                }
                p.setChildren(subChildren);
                // Advancing start only in the middle branch gives parent i the id 1000*(i+1), so
                // i=14 gets 15000, the same id as the last bucket.
                start += 1000;
            }
            options.add(p);
        }

        return options;
    }

    /**
     * @return 0:primary tempId, 1:second tempId
     */
    public static int[] getFullResumeDealTempId(int primaryId, int secondId) {
        // A slot stays -1 when no parent or child matches.
        int[] temp = new int[]{-1, -1};
        // Rebuilt with is2kUnder true; tempIds do not depend on that flag, only the end-bucket
        // labels do.
        ArrayList<OptionModel> options = listFullResumeDeal();
        // 99999 marks the open-ended top bucket, so primaryId is ignored and the answer is the
        // last parent and its only child, tempIds 87 and 88.
        if (secondId == 99999) {
            //大于1.5万
            OptionModel max = options.get(options.size() - 1);
            temp[0] = max.getTempId();
            OptionModel min = max.getChildren().get(0);
            temp[1] = min.getTempId();
            return temp;
        }

        // The first parent with a matching id wins; parents 14 and 15 both have id 15000, so
        // primaryId 15000 resolves to parent 14. Example: (3000, 5000) finds parent tempId 9 and
        // child tempId 11.
        for (OptionModel o : options) {
            if (o.getId() == primaryId) {
                temp[0] = o.getTempId();
                for (OptionModel ss : o.getChildren()) {
                    if (ss.getId() == secondId) {
                        temp[1] = ss.getTempId();
                        break;
                    }
                }
                break;
            }
        }
        return temp;
    }

    /**
     * Checks run in order: (0,0) gives 面议, lower 0 gives "X以下", upper 99999 gives "X以上", otherwise
     * a range that drops the repeated unit from the lower half, e.g. (7000, 8000) gives 7-8千,
     * (15000, 20000) gives 1.5-2万, (9000, 15000) gives 9千-1.5万.
     */
    public static String formatDealName(int lowerLevel, int upLevel) {
        if (lowerLevel == 0 && upLevel == 0) {
            return "面议";
        }
        if (lowerLevel == 0) {
            return formatDealName(upLevel) + "以下";
        }
        if (upLevel == 99999) {
            return formatDealName(lowerLevel) + "以上";
        }

        String lowerName = formatDealName(lowerLevel);
        String upName = formatDealName(upLevel);

        if (upLevel < 10000) {
            //7-8千
            return lowerName.replace("千", "") + "-" + upName;
        } else if (lowerLevel >= 10000) {
            //1.5-2万
            return lowerName.replace("万", "") + "-" + upName;
        } else {
            //9千-1.5万
            return lowerName + "-" + upName;
        }
    }

    /**
     * Divides by 1000 to one decimal with half-up rounding and strips trailing zeros; ten thousand
     * and above shifts one more place for 万: 2500 gives 2.5千, 15000 gives 1.5万, 20000 gives 2万.
     */
    private static String formatDealName(int level) {
        BigDecimal tmp = new BigDecimal(level)
                .divide(new BigDecimal(1000), 1, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros();

        if (level < 10000) {
            //千
            return tmp.toPlainString() + "千";
        } else {
            return tmp.movePointLeft(1).toPlainString() + "万";
        }
    }
}
