/*
 * Reads metadata from one indicator column of codewords, then drops codewords that disagree with
 * it. decode tallies fields chosen by row number modulo 3 and builds a DetectedBlock from the
 * first value of each counter. filterCandidates then nulls mismatching entries in place.
 */
package unnamed;

public final class CheckDigitFilter extends MultiHolder {
   public final boolean isLeft;

   public CheckDigitFilter(BitMatrixBounds bounds, boolean isLeft) {
      super(bounds);
      this.isLeft = isLeft;
   }

   public final DetectedBlock decode() {
      // decode reads the secondary array inherited from MultiHolder, and filterCandidates later
      // edits that same array in place; null slots are skipped in both.
      DetectedBlock[] codewords = (DetectedBlock[])this.secondary;
      ValueCounter columnCounts = new ValueCounter();
      ValueCounter upperCounts = new ValueCounter();
      ValueCounter lowerCounts = new ValueCounter();
      ValueCounter levelCounts = new ValueCounter();

      // Each row carries one of three kinds of metadata, chosen by its row number.
      for (DetectedBlock codeword : codewords) {
         if (codeword != null) {
            codeword.assignRowNumber();
            // Only the value modulo 30 carries the indicator; for example, a value of 65 gives 5.
            int indicator = codeword.value % 30;
            int row = codeword.rowNumber;
            if (!this.isLeft) {
               // A right-hand column is shifted by two rows, so row 0 is read as part 2 here but
               // as part 0 on the left.
               row += 2;
            }

            int part = row % 3;
            if (part != 0) {
               if (part != 1) {
                  if (part == 2) {
                     // Part 2 stores the column count minus one, so indicator 5 records 6 columns.
                     indicator++;
                     columnCounts.setValue(indicator);
                  }
               } else {
                  // Part 1 packs two fields: indicator 7 gives level 2 (7 / 3) and a lower row
                  // count of 1 (7 % 3).
                  levelCounts.setValue(indicator / 3);
                  lowerCounts.setValue(indicator % 3);
               }
            } else {
               // Part 0 stores the upper row count in steps of three: indicator 4 gives 13.
               upperCounts.setValue(indicator * 3 + 1);
            }
         }
      }

      // Needs a value in every counter, at least one column, and upper plus lower between 3 and
      // 90; for example, 13 + 1 = 14 passes.
      if (columnCounts.getValues().length != 0 && upperCounts.getValues().length != 0 && lowerCounts.getValues().length != 0 && levelCounts.getValues().length != 0 && columnCounts.getValues()[0] >= 1 && upperCounts.getValues()[0] + lowerCounts.getValues()[0] >= 3 && upperCounts.getValues()[0] + lowerCounts.getValues()[0] <= 90) {
         DetectedBlock metadata = new DetectedBlock(columnCounts.getValues()[0], upperCounts.getValues()[0], lowerCounts.getValues()[0], levelCounts.getValues()[0], 0);
         this.filterCandidates(codewords, metadata);
         return metadata;
      } else {
         return null;
      }
   }

   public final void filterCandidates(DetectedBlock[] codewords, DetectedBlock metadata) {
      for (int index = 0; index < codewords.length; index++) {
         DetectedBlock codeword = codewords[index];
         if (codeword != null) {
            int indicator = codeword.value % 30;
            int row = codeword.rowNumber;
            // Codewords past the metadata's row number are dropped before any field is checked.
            if (row > metadata.rowNumber) {
               codewords[index] = null;
            } else {
               // Uses the same row shift and field decoding as decode, but compares each field
               // with the chosen metadata instead of counting it.
               if (!this.isLeft) {
                  row += 2;
               }

               int part = row % 3;
               if (part != 0) {
                  if (part != 1) {
                     if (part == 2) {
                        indicator++;
                        if (indicator != metadata.columnCount) {
                           codewords[index] = null;
                        }
                     }
                  } else if (indicator / 3 != metadata.errorCorrectionLevel || indicator % 3 != metadata.value) {
                     codewords[index] = null;
                  }
               } else if (indicator * 3 + 1 != metadata.rowCountUpper) {
                  codewords[index] = null;
               }
            }
         }
      }
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("IsLeft: ");
      builder.append(this.isLeft);
      builder.append('\n');
      builder.append(super.toString());
      return builder.toString();
   }
}
