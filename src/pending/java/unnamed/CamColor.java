package unnamed;

import android.graphics.Color;

/**
 * This is a CAM16 color under default viewing conditions. The UCS coordinates jstar, astar and
 * bstar are used for color distance.
 */
public final class CamColor {

  // CAM16 hue, chroma and lightness, and the CAM16-UCS coordinates.
  public final float hue;
  public final float chroma;
  public final float j;
  public final float jstar;
  public final float astar;
  public final float bstar;

  public CamColor(
      float hue, float chroma, float j, float jstar, float astar, float bstar) {
    this.hue = hue;
    this.chroma = chroma;
    this.j = j;
    this.jstar = jstar;
    this.astar = astar;
    this.bstar = bstar;
  }

  /** Chroma in CAM16. */
  public final float getChroma() {
    return chroma;
  }

  /** Hue in CAM16 */
  public final float getHue() {
    return hue;
  }

  /**
   * Create a CAM16 color from a color in the default viewing conditions, represented in ARGB
   * (int) format.
   */
  public static CamColor fromInt(int argb) {
    // Linearized sRGB goes to XYZ, then to CAM16 RGB, then through chromatic adaptation (rgbD) and
    // compression by fl, and finally to opponent, hue, J, chroma and UCS values.
    ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
    float redL = ColorMatrices.linearized(Color.red(argb));
    float greenL = ColorMatrices.linearized(Color.green(argb));
    float blueL = ColorMatrices.linearized(Color.blue(argb));

    float[][] srgbToXyz = ColorMatrices.SRGB_TO_XYZ;
    float x = srgbToXyz[0][0] * redL + srgbToXyz[0][1] * greenL + srgbToXyz[0][2] * blueL;
    float y = srgbToXyz[1][0] * redL + srgbToXyz[1][1] * greenL + srgbToXyz[1][2] * blueL;
    float z = redL * srgbToXyz[2][0] + greenL * srgbToXyz[2][1] + blueL * srgbToXyz[2][2];

    float[][] xyzToCam16Rgb = ColorMatrices.XYZ_TO_CAM16RGB;
    float rC = xyzToCam16Rgb[0][0] * x + xyzToCam16Rgb[0][1] * y + xyzToCam16Rgb[0][2] * z;
    float gC = xyzToCam16Rgb[1][0] * x + xyzToCam16Rgb[1][1] * y + xyzToCam16Rgb[1][2] * z;
    float bC = x * xyzToCam16Rgb[2][0] + y * xyzToCam16Rgb[2][1] + z * xyzToCam16Rgb[2][2];

    float[] rgbD = viewingConditions.rgbD;
    float rD = rgbD[0] * rC;
    float gD = rgbD[1] * gC;
    float bD = rgbD[2] * bC;

    float fl = viewingConditions.fl;
    // The magnitude is compressed and the sign restored, so negative responses stay negative.
    // 400x/(x+27.13) stays below 400.
    float rAf = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
    float gAf = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
    float bAf = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
    float rA = Math.signum(rD) * 400.0F * rAf / (rAf + 27.13F);
    float gA = Math.signum(gD) * 400.0F * gAf / (gAf + 27.13F);
    float bA = Math.signum(bD) * 400.0F * bAf / (bAf + 27.13F);
    float a = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
    float b = (float) (rA + gA - bA * 2.0) / 9.0F;
    float u = (21.0F * bA + (rA * 20.0F + gA * 20.0F)) / 20.0F;
    float p2 = (rA * 40.0F + gA * 20.0F + bA) / 20.0F;
    // atan2 gives values from -180 to 180 degrees, and this moves them into the range 0 to 360.
    float hue = (float) Math.atan2(b, a) * 180.0F / 3.1415927F;
    if (hue < 0.0F) {
      hue += 360.0F;
    } else if (hue >= 360.0F) {
      hue -= 360.0F;
    }
    float hueRadians = 3.1415927F * hue / 180.0F;
    float aw = viewingConditions.aw;
    float c = viewingConditions.c;
    float j = (float) Math.pow(p2 * viewingConditions.nbb / aw, viewingConditions.z * c) * 100.0F;
    // Remnant of the brightness term; the result is discarded.
    Math.sqrt(j / 100.0F);
    float awPlus4 = aw + 4.0F;

    float huePrime = (hue < 20.14) ? 360.0F + hue : hue;
    // 3846.1538 is 50000/13. The eccentricity factor is 0.25 * (cos(h + 2) + 3.8).
    float t =
        (float) (Math.cos(huePrime * 3.141592653589793 / 180.0 + 2.0) + 3.8)
            * 0.25F
            * 3846.1538F
            * viewingConditions.nc
            * viewingConditions.ncb
            * (float) Math.sqrt(b * b + a * a)
            / (u + 0.305F);
    float alpha =
        (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73) * (float) Math.pow(t, 0.9);
    float chroma = alpha * (float) Math.sqrt(j / 100.0);
    // Remnant of the saturation term; the result is discarded.
    Math.sqrt(alpha * c / awPlus4);

    // CAM16-UCS components
    float mstar = (float) Math.log(viewingConditions.flRoot * chroma * 0.0228F + 1.0F) * 43.85965F;
    float astar = mstar * (float) Math.cos(hueRadians);
    float bstar = mstar * (float) Math.sin(hueRadians);

    // J* = 1.7J / (1 + 0.007J). For J = 50, J* = 85 / 1.35 ≈ 62.96.
    return new CamColor(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
  }

  /**
   * Create a CAM16 color in the default viewing conditions from its parameters.
   *
   * @param j CAM16 lightness
   * @param c CAM16 chroma
   * @param h CAM16 hue
   * @return CAM16 color
   */
  public static CamColor fromJch(float j, float c, float h) {
    ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
    double jRatio = j / 100.0;
    Math.sqrt(jRatio);
    float awPlus4 = viewingConditions.aw + 4.0F;
    float m = viewingConditions.flRoot * c;
    // Remnant of the saturation term; the result is discarded.
    Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.c / awPlus4);

    // CAM16-UCS components
    float mstar = (float) Math.log(m * 0.0228 + 1.0) * 43.85965F;
    // h is stored as given. Values outside 0 to 360 still give correct cos and sin.
    double hueRadians = 3.1415927F * h / 180.0F;
    float astar = mstar * (float) Math.cos(hueRadians);
    float bstar = mstar * (float) Math.sin(hueRadians);

    return new CamColor(h, c, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
  }

  /**
   * Given a hue and chroma, finds a color that matches it in the color appearance model. Multiple
   * colors can have the same hue and chroma (and lstar) under a color appearance model, but this
   * returns the color closest to srgb coordinate space.
   *
   * @param hueDegrees Desired hue, in degrees
   * @param chroma Desired chroma
   * @param lstar Desired L*
   * @return ARGB representation of color, ARGB
   */
  public static int solveToInt(float hueDegrees, float chroma, float lstar) {
    // Preserve priority of grays above chromatic colors.
    if (chroma < 1.0 || Math.round(lstar) <= 0.0 || Math.round(lstar) >= 100.0) {
      return ColorMatrices.grayFromLightness(lstar);
    }
    hueDegrees = hueDegrees < 0 ? 0 : Math.min(360, hueDegrees);

    // Use binary search to find the most chromatic color with desired lstar and hue.
    float high = chroma;
    float mid = chroma;
    float low = 0;
    boolean isFirstLoop = true;
    CamColor answer = null;
    // The first pass tries the full chroma and returns it if it matches. Otherwise the search
    // halves the range until it is narrower than 0.4.
    while (Math.abs(low - high) >= 0.4f) {
      CamColor possibleAnswer = findCamByJ(hueDegrees, mid, lstar);
      if (isFirstLoop) {
        if (possibleAnswer != null) {
          return possibleAnswer.toInt(ViewingConditions.DEFAULT);
        } else {
          isFirstLoop = false;
          mid = low + (high - low) / 2.0f;
          continue;
        }
      }
      if (possibleAnswer == null) {
        high = mid;
      } else {
        answer = possibleAnswer;
        low = mid;
      }
      mid = low + (high - low) / 2.0f;
    }
    // No chroma level produced a match, so the result falls back to gray.
    if (answer == null) {
      return ColorMatrices.grayFromLightness(lstar);
    }
    return answer.toInt(ViewingConditions.DEFAULT);
  }

  private static final float ACCURACY_THRESHOLD = 0.01f;
  private static final float ACCURACY_THRESHOLD_INITIAL = 0.2f;

  // Binary search over lightness for a color with the given hue and chroma whose L* matches.
  private static CamColor findCamByJ(float hueDegrees, float chroma, float lstar) {
    var low = 0f;
    var high = 100f;
    var mid = 0f;
    var bestDL = 1000f;
    var bestDE = 1000f;
    CamColor bestDCam16 = null;

    while (Math.abs(low - high) > ACCURACY_THRESHOLD) {
      mid = low + (high - low) / 2f;
      var camBeforeClip = fromJch(mid, chroma, hueDegrees);
      var clipped = camBeforeClip.toInt(ViewingConditions.DEFAULT);

      // L* of the clipped color.
      var redL = ColorMatrices.linearized(Color.red(clipped));
      var greenL = ColorMatrices.linearized(Color.green(clipped));
      var blueL = ColorMatrices.linearized(Color.blue(clipped));
      float[] yRow = ColorMatrices.SRGB_TO_XYZ[1];
      var y = (redL * yRow[0] + greenL * yRow[1] + blueL * yRow[2]) / 100.0F;
      float clippedLstar;
      // CIE L* uses 116·cbrt(Y) − 16 above 216/24389, and 24389/27·Y below it.
      if (y <= 0.008856452F) {
        clippedLstar = y * 903.2963F;
      } else {
        clippedLstar = (float) Math.cbrt(y) * 116.0F - 16.0F;
      }
      var dL = Math.abs(lstar - clippedLstar);

      if (dL < ACCURACY_THRESHOLD_INITIAL) {
        var camClipped = fromInt(clipped);
        var camAtHue = fromJch(camClipped.j, camClipped.chroma, hueDegrees);
        var dJ = camClipped.jstar - camAtHue.jstar;
        var dA = camClipped.astar - camAtHue.astar;
        var dB = camClipped.bstar - camAtHue.bstar;
        // The CAM16-UCS difference is ΔE' = 1.41 · ΔE^0.63.
        var dE = (float) (Math.pow(Math.sqrt(dB * dB + (dA * dA + dJ * dJ)), 0.63) * 1.41);
        if (dE <= 1f) {
          bestDL = dL;
          bestDCam16 = camClipped;
          bestDE = dE;
        }
      }

      // This exits early only on an exact match. Otherwise the loop runs until the range is narrow
      // enough.
      if (bestDL == 0f && bestDE == 0f) {
        break;
      }
      // L* rises with J, so a result that is too dark moves the lower bound up.
      if (clippedLstar < lstar) {
        low = mid;
      } else {
        high = mid;
      }
    }
    return bestDCam16;
  }

  /** ARGB representation of this color in the given viewing conditions. */
  public final int toInt(ViewingConditions viewingConditions) {
    float chroma = this.chroma;
    float j = this.j;
    float alpha;
    // For grays or black, alpha is 0, which avoids dividing by sqrt(0).
    if (chroma != 0.0 && j != 0.0) {
      alpha = chroma / (float) Math.sqrt(j / 100.0);
    } else {
      alpha = 0.0F;
    }
    float t =
        (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.1111111111111112);
    double hueRadians = hue * 3.1415927F / 180.0F;
    float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
    float ac =
        viewingConditions.aw
            * (float) Math.pow(j / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
    float p1 = eHue * 3846.1538F * viewingConditions.nc * viewingConditions.ncb;
    float p2 = ac / viewingConditions.nbb;
    float hSin = (float) Math.sin(hueRadians);
    float hCos = (float) Math.cos(hueRadians);
    float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
    float a = hCos * gamma;
    float b = gamma * hSin;
    float p2Scaled = p2 * 460.0F;
    float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
    float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
    float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;

    // The exponent 2.380952 = 1/0.42 undoes the compression. Clamping at 0 keeps pow defined as
    // |value| nears 400.
    float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
    float rSignum = Math.signum(rA);
    float flScale = 100.0F / viewingConditions.fl;
    float rC = rSignum * flScale * (float) Math.pow(rCBase, 2.380952380952381);
    float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
    float gC = Math.signum(gA) * flScale * (float) Math.pow(gCBase, 2.380952380952381);
    float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
    float bC = Math.signum(bA) * flScale * (float) Math.pow(bCBase, 2.380952380952381);

    float[] rgbD = viewingConditions.rgbD;
    float rF = rC / rgbD[0];
    float gF = gC / rgbD[1];
    float bF = bC / rgbD[2];

    float[][] cam16RgbToXyz = ColorMatrices.CAM16RGB_TO_XYZ;
    float x = cam16RgbToXyz[0][0] * rF + cam16RgbToXyz[0][1] * gF + cam16RgbToXyz[0][2] * bF;
    float y = cam16RgbToXyz[1][0] * rF + cam16RgbToXyz[1][1] * gF + cam16RgbToXyz[1][2] * bF;
    float z = rF * cam16RgbToXyz[2][0] + gF * cam16RgbToXyz[2][1] + bF * cam16RgbToXyz[2][2];
    return ColorMath.argbFromXyz(x, y, z);
  }
}
