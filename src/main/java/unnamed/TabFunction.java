/*
 * A one-argument function whose mode selects one of four jobs. Mode 0 writes tab rows into the
 * tabs table over a given SQLite connection. Mode 1 removes a pending Runnable from a Handler.
 * Mode 2 selects the tab whose id matches a clicked item and closes the dialog. The default mode
 * turns one matched HTML link tag into an icon url. The first three return Unit; the last returns
 * the url string or null.
 */
package unnamed;

import android.view.animation.PathInterpolator;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.kh.browser.MainActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;

public final class TabFunction implements Function1 {
   public final Object arg1;
   public final int mode;
   public final Object arg2;

   public TabFunction(int mode, Object arg1, Object arg2) {
      this.mode = mode;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }

   @Override
   public final Object invoke(Object arg) {
      int mode = this.mode;
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      int index = 0;
      Integer found = null;
      Object result = null;
      Object arg2 = this.arg2;
      Object arg1 = this.arg1;
      switch (mode) {
         case 0: {
            SyncManager manager = (SyncManager)arg1;
            ArrayList items = (ArrayList)arg2;
            // The statement is prepared once and reused for every item.
            SQLiteConnection connection = (SQLiteConnection)arg;
            connection.getClass();
            BrowserEntityInsertAdapter binder = manager.getInsertAdapter2();
            SQLiteStatement statement = connection.prepare("INSERT OR REPLACE INTO `tabs` (`id`,`url`,`title`,`position`,`selected`,`privateMode`,`sessionState`,`updatedAt`) VALUES (?,?,?,?,?,?,?,?)");
            try {
               int size = items.size();
               // Each non-null item is bound, executed and reset, so the same statement takes the
               // next row; null entries are skipped. With INSERT OR REPLACE, a row that conflicts
               // with a stored key replaces it.
               while (index < size) {
                  Object item = items.get(index);
                  index++;
                  if (item != null) {
                     binder.bind(statement, item);
                     statement.step();
                     statement.reset();
                  }
               }
            } catch (Throwable e) {
               // On failure the statement is closed with the exception before it propagates; on
               // success it is closed with null afterwards.
               try {
                  throw e;
               } finally {
                  Checks.closeFinally(statement, e);
               }
            }

            Checks.closeFinally(statement, null);
            return unit;
         }
         case 1: {
            android.os.Handler handler = (android.os.Handler)arg1;
            Runnable task = (Runnable)arg2;
            Throwable cause = (Throwable)arg;
            // The Throwable argument is not consulted; the call only removes task from the
            // handler's queue.
            handler.removeCallbacks(task);
            return unit;
         }
         case 2: {
            MainActivity activity = (MainActivity)arg1;
            androidx.appcompat.app.AppCompatDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog)arg2;
            TabItem tabItem = (TabItem)arg;
            PathInterpolator interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            tabItem.getClass();
            ArrayList tabs = activity.tabs;
            int size = tabs.size();
            int position = 0;
            // A linear search compares tabId values. index counts the tabs before the match and
            // becomes -1 when nothing matches, so a match at the third tab gives 2.
            while (true) {
               if (position >= size) {
                  index = -1;
                  break;
               }

               Object tab = tabs.get(position);
               position++;
               if (Checks.areEqual(((WebTab)tab).tabId, tabItem.tabId)) {
                  break;
               }

               index++;
            }

            Integer boxed = index;
            if (index >= 0) {
               found = boxed;
               result = found;
            }

            // A tab is selected only when one was found, but the dialog is dismissed in every
            // case.
            if (result != null) {
               activity.selectTab(found.intValue());
            }

            dialog.dismiss();
            return unit;
         }
         default: {
            URI baseUri = (URI)arg1;
            URI pageUri = (URI)arg2;
            RegexMatch match = (RegexMatch)arg;
            match.getClass();
            kotlin.text.Regex linkTagRegex = FaviconUrlUtils.getLinkTagRegex();
            String tag = match.matcher.group();
            tag.getClass();
            java.util.Map attributes = FaviconUrlUtils.parseAttributes(tag);
            // A missing rel counts as an empty string, which yields no tokens and so a null
            // result.
            String rel = (String)attributes.get("rel");
            String relValue = rel == null ? "" : rel;
            Locale locale = Locale.ROOT;
            String relLower = StringHelper.lowercase(locale, relValue, locale);
            Pattern whitespace = Pattern.compile("\\s+");
            whitespace.getClass();
            StringUtils.requireNonNegativeLimit(0);
            Matcher matcher = whitespace.matcher(relLower);
            // split the rel attribute on whitespace
            Iterable relTokens;
            // Without whitespace the whole string is the single token. Otherwise the pieces
            // between matches are collected, plus the tail after the last match. Leading
            // whitespace in " icon" produces an empty first piece, which the blank filter below
            // removes.
            if (!matcher.find()) {
               relTokens = ListUtils.listOf(relLower.toString());
            } else {
               ArrayList parts = new ArrayList(10);
               do {
                  parts.add(relLower.subSequence(index, matcher.start()).toString());
                  index = matcher.end();
               } while (matcher.find());

               parts.add(relLower.subSequence(index, relLower.length()).toString());
               relTokens = parts;
            }

            ArrayList tokens = new ArrayList();
            for (Object token : relTokens) {
               if (!StringUtils.isBlank((String)token)) {
                  tokens.add(token);
               }
            }

            // The tag qualifies when at least one rel token is also in
            // FaviconUrlUtils.linkRelTypes.
            Set relSet = CollectionUtils.toSet(tokens);
            Set iconRels = FaviconUrlUtils.linkRelTypes;
            iconRels.getClass();
            LinkedHashSet matching = new LinkedHashSet(relSet);
            matching.retainAll(iconRels);
            if (!matching.isEmpty()) {
               String href = (String)attributes.get("href");
               // A missing or blank href ends with null.
               if (href != null) {
                  if (StringUtils.isBlank(href)) {
                     href = null;
                  }

                  if (href != null) {
                     Object resolved;
                     try {
                        String trimmed = StringUtils.trim(href).toString();
                        // The trimmed href is rewritten by hrefRegex through a
                        // BrowserDatabaseQuery in mode 14, then resolved against baseUri. Any
                        // exception, such as one from a malformed URI, is held as a Result.Failure
                        // and becomes null.
                        resolved = baseUri.resolve(FaviconUrlUtils.hrefRegex.replace(trimmed, new BrowserDatabaseQuery(14))).toASCIIString();
                     } catch (Throwable e) {
                        resolved = new kotlin.Result.Failure(e);
                     }

                     String resolvedUrl = (String)(resolved instanceof kotlin.Result.Failure ? null : resolved);
                     if (resolvedUrl != null) {
                        String iconUrl = FaviconUrlUtils.sanitizeUrl(resolvedUrl);
                        if (iconUrl != null) {
                           Object iconScheme;
                           try {
                              // If parsing fails or the url has no scheme, getScheme's null trips
                              // getClass, and the caught failure makes iconSchemeValue null.
                              String scheme = new URI(iconUrl).getScheme();
                              scheme.getClass();
                              Locale rootLocale = Locale.ROOT;
                              rootLocale.getClass();
                              iconScheme = scheme.toLowerCase(rootLocale);
                              iconScheme.getClass();
                           } catch (Throwable e) {
                              iconScheme = new kotlin.Result.Failure(e);
                           }

                           String iconSchemeValue = (String)(iconScheme instanceof kotlin.Result.Failure ? null : iconScheme);
                           String pageScheme = pageUri.getScheme();
                           pageScheme.getClass();
                           Locale rootLocale = Locale.ROOT;
                           rootLocale.getClass();
                           String pageSchemeLower = pageScheme.toLowerCase(rootLocale);
                           pageSchemeLower.getClass();
                           // an https page only accepts https icons
                           if (!pageSchemeLower.equals("https") || Checks.areEqual(iconSchemeValue, "https")) {
                              result = iconUrl;
                           }
                        }
                     }
                  }
               }
            }

            return result;
         }
      }
   }
}
