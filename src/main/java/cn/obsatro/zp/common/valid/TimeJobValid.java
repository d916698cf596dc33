package cn.obsatro.zp.common.valid;

public class TimeJobValid {

    /**
     * 职位数量验证
     *
     * @param number number
     * @return true Or false
     */
    public static boolean number(String number) {
        // "0" is checked first because the regex forbids a leading zero. Accepted: 0–9999. Null
        // throws.
        if ("0".equals(number)) {
            return true;
        }

        String idNumRegex = "^[1-9][0-9]{0,3}$";
        return number.matches(idNumRegex);
    }


}
