/*
 * Abstract serializable base storing an object, a class, two strings and a flag; c is transient
 * and is never serialized. d() returns new zp0(e) when h is set, otherwise fw0.a(e).
 */
package unnamed;

import java.io.Serializable;

public abstract class ki implements r90, Serializable {
  public transient r90 c;
  public final Object d;
  public final Class e;
  public final String f;
  public final String g;
  public final boolean h;

  public ki(Object d, Class e, String f, String g, boolean h) {
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
  }

  public abstract r90 c();

  public final sk d() {
    if (h) {
      fw0.a.getClass();
      return new zp0(e);
    } else {
      return fw0.a(e);
    }
  }
}
