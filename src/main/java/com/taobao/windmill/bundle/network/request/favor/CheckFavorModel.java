package com.taobao.windmill.bundle.network.request.favor;

import java.io.Serializable;

/** The answer of the follow check: the tips that the favour guide shows. */
public class CheckFavorModel implements Serializable {
    public IsFavoriteTip isFavoriteTip;
    public AddFavoriteTip addFavoriteTip;

    public static class IsFavoriteTip implements Serializable {
        public String guideTip;
        public String taskTip;
    }

    public static class AddFavoriteTip implements Serializable {
    }
}
