/*
 * Holds four shared DirectionHeuristic instances read by BidiFormatter. LTR and RTL are built
 * without a DirectionAlgorithm, and the other two with DirectionAlgorithm.INSTANCE. Each pair
 * differs only in its boolean argument.
 */
package app.text;

import app.bidi.DirectionHeuristic;

public abstract class TextDirectionHeuristics {

    public static final DirectionHeuristic LTR = new DirectionHeuristic((DirectionAlgorithm) null, false);
    public static final DirectionHeuristic RTL = new DirectionHeuristic((DirectionAlgorithm) null, true);

    public static final DirectionHeuristic FIRSTSTRONG_LTR;
    public static final DirectionHeuristic FIRSTSTRONG_RTL;

    static {
        FIRSTSTRONG_LTR = new DirectionHeuristic(DirectionAlgorithm.INSTANCE, false);
        FIRSTSTRONG_RTL = new DirectionHeuristic(DirectionAlgorithm.INSTANCE, true);
    }
}
