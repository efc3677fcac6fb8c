/*
 * A no-argument function whose mode picks its job. Mode 0 hides the activity's suggestions, loads
 * the tab item's url and returns Unit. Any other mode searches the input string with the wrapper's
 * pattern and returns a RegexMatch, or null when nothing matches.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.util.regex.Matcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
   public final Object arg1;
   public final int mode;
   public final Object arg2;

   public DeferredAction(int mode, Object arg1, Object arg2) {
      this.mode = mode;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }

   @Override
   public final Object invoke() {
      int mode = this.mode;
      RegexMatch noMatch = null;
      Object arg2 = this.arg2;
      Object arg1 = this.arg1;
      switch (mode) {
         case 0: {
            MainActivity activity = (MainActivity)arg1;
            TabItem2 item = (TabItem2)arg2;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            activity.hideSuggestions();
            activity.loadUrlInTab(item.url, null);
            return Unit.INSTANCE;
         }
         default: {
            RegexWrapper regex = (RegexWrapper)arg1;
            String input = (String)arg2;
            Matcher matcher = regex.pattern.matcher(input);
            matcher.getClass();
            // find(0) resets the matcher and searches from the first character, so pattern "b" on
            // "abc" gives a match starting at 1.
            return matcher.find(0) ? new RegexMatch(matcher, input) : noMatch;
         }
      }
   }
}
