/*
 * Holds the built-in emoji catalogue as three parallel static arrays: display names, drawable
 * resource ids and bracketed text keys derived from the names. Index i in each array describes the
 * same expression. LocalExpressionSource walks drawableIds and reads keys[i] and names[i] with
 * that same index to build its default tab. Adding or removing an expression therefore means
 * changing names and drawableIds together, at the same position; otherwise the lookups run out of
 * bounds or pair an image with the wrong label.
 */
package expression2;

import app.res.DrawableResources;

/**
 * emoji表情本地数据
 */
public class ExpressionData {
    /**
     * Display names in catalogue order. Each one is also turned into a key below, so spelling,
     * case and spaces all carry over: "Cheer up" yields "[Cheer up]", and "Challenge " keeps its
     * trailing space inside the brackets.
     */
    public static String[] names = new String[]{"Smile", "Shy", "Tongue", "Tittering", "Admire", "LOL", "Dancing",
            "Kiss", "Comfort", "Hug", "Cheer up", "Victory", "Good job", "Kissing", "Obsessed", "Grinning", "Search",
            "Announce", "Accounting", "Miser", "Great idea", "Grimace", "Angel", "Waving", "Drool", "Enjoy",
            "Erotomania", "Dumbstruck", "Think", "Puzzle", "Query", "No money", "Boring", "Suspicious", "Be Quiet",
            "Complacent", "Shakehead", "Have a cold", "Awkward", "Smirking", "What", "However", "Sweat", "Loneliness",
            "Sleepy", "Dizzy", "Distressed", "Grievance", "Sob", "Cry", "Wail", "Alright", "Sorry", "See you",
            "Frowning", "Tired", "Vomit", "Bad Luck", "Stunned", "Surprised", "Shutup", "Fight", "Despise", "Rage",
            "Angry", "Mammon", "Leifeng", "Wish prosperity", "Waiter", "Boss", "Evil", "Challenge ", "CS", "Invisible",
            "Bmob", "Scream", "Girl", "Boy", "Fortune cat", "Deal", "Applause", "Shake hands", "Lips", "Rose", "Fall",
            "Love", "Heartbroken", "Money", "Shopping", "Gift", "Mail", "Phone", "Celebration", "Clock", "Wait",
            "Toolate", "Airplane"};

    /**
     * Drawable ids in the same order as names, one per name (97 of each). Position, not name, ties
     * an image to its label, so inserting an id here without inserting a name at the same index
     * shifts every later pairing.
     */
    public static int[] drawableIds = new int[]{
            DrawableResources.expressionSmile,
            DrawableResources.expressionShy,
            DrawableResources.expressionTongue,
            DrawableResources.expressionTittering,
            DrawableResources.expressionAdmire,
            DrawableResources.expressionLol,
            DrawableResources.expressionDancing,
            DrawableResources.expressionKiss,
            DrawableResources.expressionComfort,
            DrawableResources.expressionHug,
            DrawableResources.expressionCheerUp,
            DrawableResources.expressionVictory,
            DrawableResources.expressionGoodJob,
            DrawableResources.expressionKissing,
            DrawableResources.expressionObsessed,
            DrawableResources.expressionGrinning,
            DrawableResources.expressionSearch,
            DrawableResources.expressionAnnounce,
            DrawableResources.expressionAccounting,
            DrawableResources.expressionMiser,
            DrawableResources.expressionGreatIdea,
            DrawableResources.expressionGrimace,
            DrawableResources.expressionAngel,
            DrawableResources.expressionWaving,
            DrawableResources.expressionDrool,
            DrawableResources.expressionEnjoy,
            DrawableResources.expressionErotomania,
            DrawableResources.expressionDumbstruck,
            DrawableResources.expressionThink,
            DrawableResources.expressionPuzzle,
            DrawableResources.expressionQuery,
            DrawableResources.expressionNoMoney,
            DrawableResources.expressionBoring,
            DrawableResources.expressionSuspicious,
            DrawableResources.expressionBeQuiet,
            DrawableResources.expressionComplacent,
            DrawableResources.expressionShakehead,
            DrawableResources.expressionHaveACold,
            DrawableResources.expressionAwkward,
            DrawableResources.expressionSmirking,
            DrawableResources.expressionWhat,
            DrawableResources.expressionHowever,
            DrawableResources.expressionSweat,
            DrawableResources.expressionLoneliness,
            DrawableResources.expressionSleepy,
            DrawableResources.expressionDizzy,
            DrawableResources.expressionDistressed,
            DrawableResources.expressionGrievance,
            DrawableResources.expressionSob,
            DrawableResources.expressionCry,
            DrawableResources.expressionWail,
            DrawableResources.expressionAlright,
            DrawableResources.expressionSorry,
            DrawableResources.expressionSeeYou,
            DrawableResources.expressionFrowning,
            DrawableResources.expressionTired,
            DrawableResources.expressionVomit,
            DrawableResources.expressionBadLuck,
            DrawableResources.expressionStunned,
            DrawableResources.expressionSurprised,
            DrawableResources.expressionShutup,
            DrawableResources.expressionFight,
            DrawableResources.expressionDespise,
            DrawableResources.expressionRage,
            DrawableResources.expressionAngry,
            DrawableResources.expressionMammon,
            DrawableResources.expressionLeifeng,
            DrawableResources.expressionWishProsperity,
            DrawableResources.expressionWaiter,
            DrawableResources.expressionBoss,
            DrawableResources.expressionEvil,
            DrawableResources.expressionChallenge,
            DrawableResources.expressionCs,
            DrawableResources.expressionInvisible,
            DrawableResources.expressionBmob,
            DrawableResources.expressionScream,
            DrawableResources.expressionGirl,
            DrawableResources.expressionBoy,
            DrawableResources.expressionFortuneCat,
            DrawableResources.expressionDeal,
            DrawableResources.expressionApplause,
            DrawableResources.expressionShakeHands,
            DrawableResources.expressionLips,
            DrawableResources.expressionRose,
            DrawableResources.expressionFall,
            DrawableResources.expressionLove,
            DrawableResources.expressionHeartbroken,
            DrawableResources.expressionMoney,
            DrawableResources.expressionShopping,
            DrawableResources.expressionGift,
            DrawableResources.expressionMail,
            DrawableResources.expressionPhone,
            DrawableResources.expressionCelebration,
            DrawableResources.expressionClock,
            DrawableResources.expressionWait,
            DrawableResources.expressionTooLate,
            DrawableResources.expressionAirplane};


    /**
     * This works because static initializers run top to bottom, so names is already assigned when
     * this line sizes keys and the block below fills it.
     */
    public static String[] keys = new String[names.length];

    static {
        for (int i = 0; i < names.length; i++) {
            // Wraps each name in square brackets, so "Smile" becomes "[Smile]". This bracketed
            // form is what the local source stores as an expression's key.
            keys[i] = "[" + names[i] + "]";
        }
    }

}
