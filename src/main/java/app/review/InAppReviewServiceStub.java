/*
 * Abstract class that joins b_2 with InAppReviewService and defines a zero NO_FLAGS constant.
 */
package app.review;

public abstract class InAppReviewServiceStub extends com.google.android.gms.internal.common.b_2 implements InAppReviewService {
   public static final int NO_FLAGS = 0;


}
