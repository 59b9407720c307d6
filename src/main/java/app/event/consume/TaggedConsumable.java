/*
 * An event record that can be consumed once, carrying status, code, optional name, value and an
 * untyped tag. Factories form a chain: createWithName uses code 1, and createWithCode and
 * createWithTag fill in nulls on their way to createFull. createFull sets status -1, while ofValue
 * and ofValueTag set status 0, and isSuccess tests for status 0. getValue and getValueOr read the
 * tag, not the value field. clone gives a shallow copy that keeps the consumed flag.
 */
package app.event.consume;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * a tag msg for updating event
 */
public class TaggedConsumable<T> implements Consumable, Cloneable {
    /**
     * Instrumentation hook: when a method's key is supported, the call and its arguments go to
     * surgeon$dispatch instead of the body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Status
     */
    public final int status;

    /**
     * code
     */
    public final int code;

    /**
     * message name
     */
    @Nullable
    public final String name;

    /**
     * data
     */
    public final T value;

    /**
     * tag
     */
    public Object tag;

    /**
     * whether consumed
     */
    public boolean consumed;


    /**
     * Stores the arguments as given. The consumed flag starts false.
     */
    public TaggedConsumable(int status, int code, @Nullable String name, T value, Object tag) {
        this.status = status;
        this.code = code;
        this.name = name;
        this.value = value;
        this.tag = tag;
    }

    public static <E> TaggedConsumable<E> createWithCode(int code, @Nullable String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-715389291")) {
            return (TaggedConsumable) surgeon.surgeon$dispatch("-715389291", new Object[]{code, name});
        }
        // No tag. The value stays null further down this chain.
        return createWithTag(code, name, null);
    }

    public static <E> TaggedConsumable<E> createWithTag(int code, @Nullable String name, Object tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1879873401")) {
            return (TaggedConsumable) surgeon.surgeon$dispatch("1879873401", new Object[]{code, name, tag});
        }
        // Along this path the value argument is always null; only code, name and tag come from the
        // caller.
        return createFull(code, name, null, tag);
    }

    /**
     * @param tag need call {@link #requireTag}, {@link #getValueOr}
     * @see #requireTag
     * @see #getValueOr
     */
    public static <E> TaggedConsumable<E> createFull(int code, @Nullable String name, @Nullable E value, Object tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1049086115")) {
            return (TaggedConsumable) surgeon.surgeon$dispatch("-1049086115", new Object[]{code, name, value, tag});
        }
        // Status -1 means isSuccess returns false for anything built through createFull,
        // createWithTag, createWithCode or createWithName.
        return new TaggedConsumable<>(-1, code, name, value, tag);
    }

    public static <E> TaggedConsumable<E> createWithName(@Nullable String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "219794960")) {
            return (TaggedConsumable) surgeon.surgeon$dispatch("219794960", new Object[]{name});
        }
        // Code is fixed at 1 and status ends up -1. For example, createWithName("x") has code 1,
        // name "x", and null value and tag.
        return createWithCode(1, name);
    }

    public static <E> TaggedConsumable<E> ofValue(@Nullable E value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2081214471")) {
            return (TaggedConsumable) surgeon.surgeon$dispatch("-2081214471", new Object[]{value});
        }
        return ofValueTag(value, null);
    }

    /**
     * @param tag need call {@link #requireTag}, {@link #getValueOr}
     * @see #requireTag
     * @see #getValueOr
     */
    public static <E> TaggedConsumable<E> ofValueTag(@Nullable E value, Object tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-417746979")) {
            return (TaggedConsumable) surgeon.surgeon$dispatch("-417746979", new Object[]{value, tag});
        }
        // Status 0 with code 0 and a null name, so isSuccess is true for every ofValue or
        // ofValueTag result.
        return new TaggedConsumable<>(0, 0, null, value, tag);
    }

    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-881013049")) {
            return (Boolean) surgeon.surgeon$dispatch("-881013049", new Object[]{this});
        }
        return status == 0;
    }

    @Nullable
    public <E> E getValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "374311915")) {
            return (E) surgeon.surgeon$dispatch("374311915", new Object[]{this});
        }
        // Returns the tag through getValueOr with a null default. The value field is not read.
        return getValueOr(null);
    }

    public <E> E getValueOr(@Nullable E defaultValue) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1565619023")) {
            return (E) surgeon.surgeon$dispatch("1565619023", new Object[]{this, defaultValue});
        }
        try {
            // A non-null tag is returned as is. A null tag falls through to the default: with tag
            // null and default 5 the result is 5, and with tag "a" it is "a".
            E castTag = (E) tag;
            if (castTag != null)//make sure
                return castTag;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }

    public <E> E requireTag() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2001241684")) {
            return (E) surgeon.surgeon$dispatch("-2001241684", new Object[]{this});
        }
        E castTag = (E) tag;
        // Unlike getValueOr, a missing tag is an error here rather than a null result.
        if (castTag == null) throw new NullPointerException("tag is null");
        return castTag;
    }

    @Override
    public boolean isConsumed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1130799488")) {
            return (Boolean) surgeon.surgeon$dispatch("-1130799488", new Object[]{this});
        }
        return consumed;
    }

    @Override
    public void setConsumed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1945551986")) {
            surgeon.surgeon$dispatch("1945551986", new Object[]{this});
            return;
        }
        consumed = true;
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1980602573")) {
            return surgeon.surgeon$dispatch("-1980602573", new Object[]{this});
        }
        // Object.clone copies the fields shallowly: value and tag are shared with the original,
        // and consumed is copied as is. Implementing Cloneable is what keeps super.clone from
        // throwing.
        return super.clone();
    }
}
