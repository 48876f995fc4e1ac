/*
 * Defines the row-pattern tables and the regex matcher groups as static data, filled once in the
 * static initializer. Each PatternRow joins its strings into one pattern and carries a weight and
 * a height type. Each PatternGroup lists PatternMatcher regexes with a mode, which is 0 for every
 * matcher here.
 */
package com.calneza.blocks;

import com.badlogic.gdx.utils.Array;

public class BlockPatterns {
    public static class PatternRow {
        public double weight;
        public int type;
        public String pattern;

        /**
         * Strings are concatenated in order, so ("01224", "*****") gives the ten-character pattern
         * "01224*****".
         */
        public PatternRow(double weight, int type, String... patterns) {
            this.weight = weight;
            this.type = type;

            this.pattern = "";
            for (int i = 0; i < patterns.length; i++) {
                pattern += patterns[i];
            }
        }
    }

    public static class PatternMatcher {
        public String pattern;
        public int mode;

        public PatternMatcher(String regex, int mode) {
            pattern = regex;
            this.mode = mode;
        }
    }

    public static class PatternGroup {
        public PatternMatcher[] matchers;

        public PatternGroup(PatternMatcher... matchers) {
            this.matchers = matchers;
        }
    }

    public static int ONE_WIDE = 1;
    public static int TWO_WIDE = 2;

    private static int oneWide = ONE_WIDE;
    private static int twoWide = TWO_WIDE;

    public static int ONE_TALL = 1;
    public static int TWO_TALL = 2;

    private static int oneTall = ONE_TALL;
    private static int twoTall = TWO_TALL;

    public static PatternRow rowOne = new PatternRow(1, twoTall, "-    ");
    public static PatternRow rowTwo = new PatternRow(1, twoTall, "--   ");
    public static PatternRow rowThree = new PatternRow(1, twoTall, "---  ");
    public static PatternRow rowFour = new PatternRow(1, twoTall, "---- ");
    public static PatternRow rowFive = new PatternRow(1, twoTall, "-----");

    public static final Array<PatternRow> patternsEasy = new Array<PatternRow>(100);
    public static final Array<PatternRow> patternsHard = new Array<PatternRow>(100);
    public static final Array<PatternGroup> groups = new Array<PatternGroup>(100);

    static {
        patternsEasy.add(new PatternRow(1, twoTall, "-    "));
        patternsEasy.add(new PatternRow(1, twoTall, "--   "));
        patternsEasy.add(new PatternRow(1, twoTall, "---  "));
        patternsEasy.add(new PatternRow(1, oneTall, "---- "));
        // The all-blank row uses type 0, neither the one-tall nor the two-tall value.
        patternsEasy.add(new PatternRow(1, 0, "     "));
        patternsEasy.add(new PatternRow(1, twoTall, "01224", "*****"));
        patternsEasy.add(new PatternRow(1, twoTall, "01224"));

        // Read as a whole-string regex: the first character is a digit 0 to 4 or a dash, and the
        // fifth is a space, $ or *. For example, "4    ||   $    " matches, since its fifth
        // character is a space.
        PatternMatcher blocksWithDisks = new PatternMatcher("[01234-].{3}[ $*].*", 0);
        // Exactly five characters, each $, * or space, such as "*****".
        PatternMatcher disks = new PatternMatcher("[$* ]{5}", 0);
        // Five leading digits 0 to 4, then anything, so "01224*****" matches.
        PatternMatcher groundWithDisks = new PatternMatcher("[01234]{5}.*", 0);
        patternsEasy.add(new PatternRow(1, oneTall, "4    ", "||   ", "$    "));
        patternsEasy.add(new PatternRow(1, twoTall, "||   "));
        patternsEasy.add(new PatternRow(1, twoTall, "||   ", "||   "));
        patternsEasy.add(new PatternRow(1, oneTall, "4    ", "||   ", "||   ", "$    "));
        patternsEasy.add(new PatternRow(1, oneTall, "??4??", "  || ", "??|| ", "$    "));
        patternsEasy.add(new PatternRow(1, oneTall, "4|"));
        patternsEasy.add(new PatternRow(1, oneTall, "|    ", "|    ", "*****"));

        // Alternates blocksWithDisks and disks three times.
        groups.add(new PatternGroup(blocksWithDisks, disks, blocksWithDisks, disks, blocksWithDisks, disks));
        // Requires a | with no digit 0 to 4 or dash anywhere, so "  || " matches while "4|" does
        // not.
        PatternMatcher turretMatcher = new PatternMatcher("[^01234-]*[|][^01234-]*", 0);

        // Any string containing at least one |, "4|" included.
        PatternMatcher turretAnywhere = new PatternMatcher(".*[|].*", 0);
        groups.add(new PatternGroup(turretMatcher, groundWithDisks, disks));
        groups.add(new PatternGroup(turretAnywhere, disks, groundWithDisks, disks));
    }
}
