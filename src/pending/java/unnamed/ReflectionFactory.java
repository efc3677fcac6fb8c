/*
 * A zero-argument task whose result depends on kind. Kind 0 gives a random int, kinds 1 and 2 look
 * up SQLite methods by reflection, kinds 3 and 4 give Unit, and kinds 5 to 7 build new main
 * objects; any other kind gives Boolean.TRUE.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.view.animation.PathInterpolator;

import com.kh.browser.MainActivity;

import java.lang.reflect.Method;

public final class ReflectionFactory implements ActionTask {
   public final int kind;

   public ReflectionFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      Method method = null;
      Unit unit = Unit.INSTANCE;
      RandomProvider provider;
      PathInterpolator interpolator;
      switch(this.kind) {
         case 0:
            provider = RandomSource.DEFAULT;
            // nextInt(2147418112) lies in 0 to 2147418111, so adding 65536 gives 65536 up to
            // exactly Integer.MAX_VALUE, without overflow.
            return Integer.valueOf(RandomSource.DEFAULT.getRandom().nextInt(2147418112) + 65536);
         case 1:
            try {
               // The method is looked up as a declared method and made accessible; any failure,
               // including its absence, is swallowed and null is returned.
               Method declared = SQLiteDatabase.class.getDeclaredMethod("getThreadSession");
               declared.setAccessible(true);
               method = declared;
            } catch (Throwable ignored) {
            }

            return method;
         case 2:
            try {
               Method sessionMethod = (Method)SupportSQLiteDatabase.threadSessionMethod.getValue();
               if (sessionMethod != null) {
                  Class sessionClass = sessionMethod.getReturnType();
                  if (sessionClass != null) {
                     Class intType = Integer.TYPE;
                     Class[] parameterTypes = new Class[]{intType, SQLiteTransactionListener.class, intType, CancellationSignal.class};
                     // Finds the four-argument beginTransaction overload on the return type of the
                     // method held by threadSessionMethod; a null at any step, or any throwable,
                     // yields null.
                     method = sessionClass.getDeclaredMethod("beginTransaction", parameterTypes);
                  }
               }
            } catch (Throwable ignored) {
            }

            return method;
         case 3:
         case 4:
            return unit;
         case 5:
            interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            return new MainComponent();
         case 6:
            interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            return new MainRepository();
         case 7:
            interpolator = MainActivity.EMPHASIZED_INTERPOLATOR;
            return new MainController();
         default:
            return Boolean.TRUE;
      }
   }

   public ReflectionFactory(Initializer initializer, int kind) {
      this.kind = kind;
   }
}
