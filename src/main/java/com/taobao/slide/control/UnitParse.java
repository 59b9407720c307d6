/*
 * Parses one condition such as "ver >= 10.2", or the bare words ANY and NONE, into key, operator
 * and value, then tests it against a LocalProp. A static block registers every OPERATOR symbol in
 * a lookup map and builds the shared regex from the same symbols. compile parses eagerly and
 * throws on bad input. match passes the local value and the parsed value to the ICompare method
 * that the operator selects.
 */
package com.taobao.slide.control;

import android.text.TextUtils;

import com.taobao.slide.compare.ICompare;
import com.taobao.slide.util.CommonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnitParse {

    public enum OPERATOR {
        EQUALS("="), GREATER_EQUALS(">="), LESS_EQUALS("<="), GREATER(">"), LESS("<"), NOT_EQUALS(
                "!="), FUZZY("~="), NOT_FUZZY("!~"), IN("⊂"), NOT_IN("⊄");
        private String symbol;

        OPERATOR(String symbol) {
            this.symbol = symbol;
        }

        public String getSymbol() {
            return symbol;
        }
    }

    private static final Map<String, OPERATOR> OPERATOR_SYMBOL_MAP = new HashMap<String, OPERATOR>();

    private static final Pattern BASE_FORMAT;
    private static final String EXP_ANY = "ANY"; // 条件为满足
    private static final String EXP_NONE = "NONE"; // 条件为不满足

    static {
        // Filled in enum order, so >= and <= come before > and <.
        List<String> operators = new ArrayList<String>(); // 算子

        for (OPERATOR op : OPERATOR.values()) {
            OPERATOR_SYMBOL_MAP.put(op.getSymbol(), op);
            operators.add(op.getSymbol());
        }

        // key, operator symbol, value
        BASE_FORMAT = Pattern.compile(String.format("^\\s*(\\w+)\\s*(%s)\\s*(.+)\\s*$",
                CommonUtil.formatOperateSymbols(operators)));

    }

    /**
     * For ANY or NONE the key is that word, and opr and val stay null.
     */
    public String key;
    private UnitParse.OPERATOR opr;
    private String val;

    private UnitParse(String exp) {

        // ANY, NONE exp
        if (EXP_ANY.equals(exp) || EXP_NONE.equals(exp)) {
            this.key = exp;
            return;
        }

        // Example: "ver >= 10.2" gives key "ver", symbol ">=" and value "10.2"; spaces around the
        // operator are dropped, but the greedy value group keeps trailing spaces.
        Matcher m = BASE_FORMAT.matcher(exp);
        if (!m.find()) {
            throw new IllegalArgumentException(String.format("fail parse exp:%s", exp));
        }

        this.key = m.group(1);
        this.opr = OPERATOR_SYMBOL_MAP.get(m.group(2));
        this.val = m.group(3);

        // A did_hash condition only accepts =, so any other operator fails at compile time rather
        // than at match time.
        if (this.key.equals("did_hash") && this.opr != OPERATOR.EQUALS) {
            throw new IllegalArgumentException(String.format("invalid hash exp:%s", exp));
        }
    }

    public static UnitParse compile(String exp) {
        return new UnitParse(exp);
    }

    /**
     * ANY and NONE are answered before prop is checked, so they hold even for a null prop; every
     * other condition is false when prop or its comparer is null, including the negated operators.
     */
    public boolean match(LocalProp prop) {
        if (key.equals(EXP_ANY)) {
            return true;
        } else if (key.equals(EXP_NONE)) {
            return false;
        }
        boolean match = false;

        if (null == prop || null == prop.getCompare()) {
            return match;
        }

        ICompare compare = prop.getCompare();
        String localValue = prop.getValue();

        // The local value always comes first, so "ver>3" matches when the local value is greater
        // than 3.
        switch (this.opr) {
            case EQUALS:
                match = compare.equals(localValue, this.val);
                break;
            case NOT_EQUALS:
                match = compare.equalsNot(localValue, this.val);
                break;
            case GREATER:
                match = compare.greater(localValue, this.val);
                break;
            case GREATER_EQUALS:
                match = compare.greaterEquals(localValue, this.val);
                break;
            case LESS:
                match = compare.less(localValue, this.val);
                break;
            case LESS_EQUALS:
                match = compare.lessEquals(localValue, this.val);
                break;
            case FUZZY:
                match = compare.fuzzy(localValue, this.val);
                break;
            case NOT_FUZZY:
                match = compare.fuzzyNot(localValue, this.val);
                break;
            case IN:
                match = compare.in(localValue, this.val);
                break;
            case NOT_IN:
                match = compare.notIn(localValue, this.val);
                break;
            default:
                break;
        }
        return match;
    }

    @Override
    public String toString() {
        // Spaces are not restored, so "ver >= 10.2" prints as "ver>=10.2", and ANY prints alone.
        return String.format("%s%s%s", key, opr == null ? "" : opr.getSymbol(),
                TextUtils.isEmpty(val) ? "" : val);
    }

}
