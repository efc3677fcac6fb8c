package unnamed;

import java.util.ArrayList;

/**
 * Looks for alignment patterns (dark-light-dark runs of about one module each) in a region of a
 * bit matrix. Keeps state between calls, so each thread needs its own instance.
 */
public final class AlignmentPatternFinder {

  public final BitMatrix image;
  public final ArrayList<AlignmentPattern> possibleCenters;
  public final int startX;
  public final int startY;
  public final int width;
  public final int height;
  public final float moduleSize;
  public final int[] crossCheckStateCount;

  /**
   * @param image image to search
   * @param startX left column from which to start searching
   * @param startY top row from which to start searching
   * @param width width of region to search
   * @param height height of region to search
   * @param moduleSize estimated module size so far
   */
  public AlignmentPatternFinder(
      BitMatrix image, int startX, int startY, int width, int height, float moduleSize) {
    this.image = image;
    this.possibleCenters = new ArrayList<>(5);
    this.startX = startX;
    this.startY = startY;
    this.width = width;
    this.height = height;
    this.moduleSize = moduleSize;
    this.crossCheckStateCount = new int[3];
  }

  /** @return true if every count is within half a module of the module size */
  public final boolean foundPatternCross(int[] stateCount) {
    // The test is strict: with module 4, a count of 3 passes, but a count of 2 (difference 2)
    // fails.
    float moduleSize = this.moduleSize;
    float maxVariance = moduleSize / 2.0f;
    for (int i = 0; i < 3; i++) {
      if (Math.abs(moduleSize - stateCount[i]) >= maxVariance) {
        return false;
      }
    }
    return true;
  }

  /**
   * Called when a horizontal scan finds a possible alignment pattern. Cross-checks it with a
   * vertical scan; if that succeeds and the pattern was found before, returns the averaged pattern,
   * otherwise records it.
   *
   * @param i row where alignment pattern may be found
   * @param j end of possible alignment pattern in row
   * @param stateCount reading state module counts from horizontal scan
   * @return {@link AlignmentPattern} if we found the same pattern twice, or null if not
   */
  public final AlignmentPattern handlePossibleCenter(int i, int j, int[] stateCount) {
    int index = 0;
    int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
    // The middle of the dark run: j=20 with counts 2,4,2 gives 20-2-2=16.
    float centerJ = j - stateCount[2] - stateCount[1] / 2.0f;
    int centerColumn = (int) centerJ;
    // Any run longer than twice the horizontal middle count aborts the cross-check.
    int maxCount = stateCount[1] * 2;
    BitMatrix image = this.image;
    int maxI = image.height;
    int[] crossCheck = this.crossCheckStateCount;
    crossCheck[0] = 0;
    crossCheck[1] = 0;
    crossCheck[2] = 0;

    // Start counting up from center
    int row;
    // Count the dark run upward from row i; reaching the top edge or exceeding maxCount fails.
    for (row = i; row >= 0 && image.get(centerColumn, row); row--) {
      if (crossCheck[1] > maxCount) {
        break;
      }
      crossCheck[1]++;
    }
    float centerI = Float.NaN;
    if (row >= 0 && crossCheck[1] <= maxCount) {
      for (; row >= 0 && !image.get(centerColumn, row); row--) {
        if (crossCheck[0] > maxCount) {
          break;
        }
        crossCheck[0]++;
      }
      if (crossCheck[0] <= maxCount) {
        // Now also count down from center
        int down;
        // Downward dark pixels add to the same middle count as the upward ones.
        for (down = i + 1; down < maxI && image.get(centerColumn, down); down++) {
          if (crossCheck[1] > maxCount) {
            break;
          }
          crossCheck[1]++;
        }
        // Reaching the bottom edge before the light run fails.
        if (down != maxI && crossCheck[1] <= maxCount) {
          for (; down < maxI && !image.get(centerColumn, down); down++) {
            if (crossCheck[2] > maxCount) {
              break;
            }
            crossCheck[2]++;
          }
          int lastCount = crossCheck[2];
          // The vertical total must differ from the horizontal total by under 40%: with a total of
          // 10, the difference must be below 4.
          if (lastCount <= maxCount
              && Math.abs(crossCheck[0] + crossCheck[1] + lastCount - stateCountTotal) * 5 < stateCountTotal * 2
              && foundPatternCross(crossCheck)) {
            centerI = down - crossCheck[2] - crossCheck[1] / 2.0f;
          }
        }
      }
    }
    if (!Float.isNaN(centerI)) {
      // The module size estimate is the mean of the three horizontal counts.
      float estimatedModuleSize = (stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
      ArrayList<AlignmentPattern> possibleCenters = this.possibleCenters;
      int size = possibleCenters.size();
      while (index < size) {
        Object o = possibleCenters.get(index);
        index++;
        AlignmentPattern center = (AlignmentPattern) o;
        float centerModuleSize = center.estimatedModuleSize;
        float centerX = center.x;
        float centerY = center.y;
        // Look for about the same center and module size:
        if (Math.abs(centerI - centerY) <= estimatedModuleSize && Math.abs(centerJ - centerX) <= estimatedModuleSize) {
          float moduleSizeDiff = Math.abs(estimatedModuleSize - centerModuleSize);
          if (!(moduleSizeDiff <= 1.0f) && !(moduleSizeDiff <= centerModuleSize)) {
            continue;
          }
          // Average the centers of the different uses of the same area
          float combinedX = (centerX + centerJ) / 2.0f;
          float combinedY = (centerY + centerI) / 2.0f;
          float combinedModuleSize = (center.estimatedModuleSize + estimatedModuleSize) / 2.0f;
          // The averaged pattern is returned, and the stored candidate stays unchanged.
          return new AlignmentPattern(combinedX, combinedY, combinedModuleSize);
        }
      }
      // Hadn't found this before; save it
      possibleCenters.add(new AlignmentPattern(centerJ, centerI, estimatedModuleSize));
    }
    return null;
  }
}
