/*
 * Holds 188 public static final int constants that serve as string resource identifiers, one for
 * each combination of a three-digit code and an ordered pair of hallway maneuvers spelled out in
 * the field name. The class has no methods, so the name is the only link between a value and what
 * it stands for, and nothing here maps a value back to a name. Each constant is set from a
 * literal, so javac copies its number into any class that reads it rather than loading it from
 * here at run time. Values rise by exactly one per field in declaration order, from 0x7f10048e to
 * 0x7f100549, so no two fields share a value. Names are in alphabetical order, which makes the
 * maneuver pair change fastest and the three-digit code slowest.
 */
package com.dradania.gshockplus2.ext.gravitymaster;

// String resource identifiers for the campus hallway turn instructions.
public final class R$string {

  /**
   * Lowest value in the class and the first 010 name. Within one code, the second maneuver steps
   * through bear_left, bear_right, sharp_left, sharp_right, turn_left and turn_right. After those
   * six, the first maneuver advances one place in that same order. So a field's slot within its
   * code is 6 × first + second, counting from zero; sharp_left then bear_right is 2 × 6 + 1 = 13.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_left_bear_right = 0x7f10048e;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_left_sharp_left = 0x7f10048f;

  /**
   * A pair may repeat one maneuver, as the line above does, or pair it with its mirror, as here.
   * Each of these combinations gets its own distinct value.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_left_sharp_right = 0x7f100490;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_left_turn_left = 0x7f100491;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_left_turn_right = 0x7f100492;

  /**
   * The first maneuver switches from sharp_left to sharp_right here, yet the value only goes from
   * 0x7f100492 to 0x7f100493, so nothing in the number marks where one first maneuver's run ends.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_right_bear_left = 0x7f100493;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_right_bear_right = 0x7f100494;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_right_sharp_left = 0x7f100495;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_right_sharp_right = 0x7f100496;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_right_turn_left = 0x7f100497;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_sharp_right_turn_right = 0x7f100498;

  /**
   * turn_left runs over six consecutive values, 0x7f100499 through 0x7f10049e, ending at
   * turn_left_turn_right. Every first maneuver that starts a full run in this class takes exactly
   * six values in the same way.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_left_bear_left = 0x7f100499;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_left_bear_right = 0x7f10049a;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_left_sharp_left = 0x7f10049b;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_left_sharp_right = 0x7f10049c;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_left_turn_left = 0x7f10049d;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_left_turn_right = 0x7f10049e;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_right_bear_left = 0x7f10049f;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_right_bear_right = 0x7f1004a0;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_right_sharp_left = 0x7f1004a1;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_right_sharp_right = 0x7f1004a2;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_right_turn_left = 0x7f1004a3;

  /**
   * Last 010 name. Worked check of the slot rule: turn_right then turn_right is slot 5 × 6 + 5 =
   * 35, which is 22 slots after sharp_left_bear_right at slot 13, and 0x7f10048e + 0x16 =
   * 0x7f1004a4, the value here.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_010_turn_right_turn_right = 0x7f1004a4;

  /**
   * First 011 name. Numbering carries straight on from the last 010 value, 0x7f1004a4 to
   * 0x7f1004a5, with no gap between codes. From here, 36 fields (6 first maneuvers × 6 second) run
   * to 0x7f1004c8.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_left_bear_left = 0x7f1004a5;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_left_bear_right = 0x7f1004a6;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_left_sharp_left = 0x7f1004a7;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_left_sharp_right = 0x7f1004a8;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_left_turn_left = 0x7f1004a9;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_left_turn_right = 0x7f1004aa;

  /**
   * Order within the pair matters: bear_right then bear_left is slot 1 × 6 + 0 = 6, giving
   * 0x7f1004ab, while bear_left then bear_right is slot 1, giving 0x7f1004a6. The two can't be
   * swapped without changing meaning.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_right_bear_left = 0x7f1004ab;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_right_bear_right = 0x7f1004ac;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_right_sharp_left = 0x7f1004ad;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_right_sharp_right = 0x7f1004ae;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_right_turn_left = 0x7f1004af;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_bear_right_turn_right = 0x7f1004b0;

  /**
   * The sharp_left run of code 011 starts at slot 2 × 6 + 0 = 12: 0x7f1004a5 + 0xc = 0x7f1004b1.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_left_bear_left = 0x7f1004b1;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_left_bear_right = 0x7f1004b2;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_left_sharp_left = 0x7f1004b3;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_left_sharp_right = 0x7f1004b4;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_left_turn_left = 0x7f1004b5;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_left_turn_right = 0x7f1004b6;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_right_bear_left = 0x7f1004b7;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_right_bear_right = 0x7f1004b8;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_right_sharp_left = 0x7f1004b9;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_right_sharp_right = 0x7f1004ba;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_right_turn_left = 0x7f1004bb;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_sharp_right_turn_right = 0x7f1004bc;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_left_bear_left = 0x7f1004bd;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_left_bear_right = 0x7f1004be;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_left_sharp_left = 0x7f1004bf;

  /**
   * Slot rule worked through: turn_left is 4 and sharp_right is 3, so the slot is 4 × 6 + 3 = 27 =
   * 0x1b, and 0x7f1004a5 + 0x1b = 0x7f1004c0. Adding a name by hand in sorted position would mean
   * raising every later value by one to keep this rule.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_left_sharp_right = 0x7f1004c0;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_left_turn_left = 0x7f1004c1;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_left_turn_right = 0x7f1004c2;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_right_bear_left = 0x7f1004c3;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_right_bear_right = 0x7f1004c4;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_right_sharp_left = 0x7f1004c5;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_right_sharp_right = 0x7f1004c6;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_right_turn_left = 0x7f1004c7;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_011_turn_right_turn_right = 0x7f1004c8;

  /**
   * Code 100 opens at 0x7f1004c9, one past the last 011 value. If any numbers here are changed,
   * classes that read these constants keep the old values inlined by javac until they are
   * recompiled against the new ones.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_left_bear_left = 0x7f1004c9;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_left_bear_right = 0x7f1004ca;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_left_sharp_left = 0x7f1004cb;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_left_sharp_right = 0x7f1004cc;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_left_turn_left = 0x7f1004cd;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_left_turn_right = 0x7f1004ce;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_right_bear_left = 0x7f1004cf;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_right_bear_right = 0x7f1004d0;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_right_sharp_left = 0x7f1004d1;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_right_sharp_right = 0x7f1004d2;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_right_turn_left = 0x7f1004d3;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_bear_right_turn_right = 0x7f1004d4;

  /**
   * The sharp_left run of code 100 begins at slot 12: 0x7f1004c9 + 0xc = 0x7f1004d5.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_left_bear_left = 0x7f1004d5;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_left_bear_right = 0x7f1004d6;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_left_sharp_left = 0x7f1004d7;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_left_sharp_right = 0x7f1004d8;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_left_turn_left = 0x7f1004d9;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_left_turn_right = 0x7f1004da;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_right_bear_left = 0x7f1004db;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_right_bear_right = 0x7f1004dc;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_right_sharp_left = 0x7f1004dd;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_right_sharp_right = 0x7f1004de;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_right_turn_left = 0x7f1004df;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_sharp_right_turn_right = 0x7f1004e0;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_left_bear_left = 0x7f1004e1;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_left_bear_right = 0x7f1004e2;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_left_sharp_left = 0x7f1004e3;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_left_sharp_right = 0x7f1004e4;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_left_turn_left = 0x7f1004e5;

  /**
   * Pairs turn_left with turn_right: slot 4 × 6 + 5 = 29 = 0x1d, so 0x7f1004c9 + 0x1d =
   * 0x7f1004e6.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_left_turn_right = 0x7f1004e6;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_right_bear_left = 0x7f1004e7;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_right_bear_right = 0x7f1004e8;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_right_sharp_left = 0x7f1004e9;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_right_sharp_right = 0x7f1004ea;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_right_turn_left = 0x7f1004eb;

  /**
   * Last slot of code 100: 5 × 6 + 5 = 35 = 0x23, and 0x7f1004c9 + 0x23 = 0x7f1004ec.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_100_turn_right_turn_right = 0x7f1004ec;

  /**
   * Code 101 begins at 0x7f1004ed. Each field is one above the field before it, so a value seen at
   * run time corresponds to a single name in this class.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_left_bear_left = 0x7f1004ed;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_left_bear_right = 0x7f1004ee;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_left_sharp_left = 0x7f1004ef;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_left_sharp_right = 0x7f1004f0;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_left_turn_left = 0x7f1004f1;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_left_turn_right = 0x7f1004f2;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_right_bear_left = 0x7f1004f3;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_right_bear_right = 0x7f1004f4;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_right_sharp_left = 0x7f1004f5;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_right_sharp_right = 0x7f1004f6;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_right_turn_left = 0x7f1004f7;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_bear_right_turn_right = 0x7f1004f8;

  /**
   * The sharp_left run of code 101 again begins at slot 12: 0x7f1004ed + 0xc = 0x7f1004f9.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_left_bear_left = 0x7f1004f9;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_left_bear_right = 0x7f1004fa;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_left_sharp_left = 0x7f1004fb;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_left_sharp_right = 0x7f1004fc;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_left_turn_left = 0x7f1004fd;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_left_turn_right = 0x7f1004fe;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_right_bear_left = 0x7f1004ff;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_right_bear_right = 0x7f100500;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_right_sharp_left = 0x7f100501;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_right_sharp_right = 0x7f100502;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_right_turn_left = 0x7f100503;

  /**
   * Worked case: sharp_right is 3 and turn_right is 5, so the slot is 23 = 0x17, and 0x7f1004ed +
   * 0x17 = 0x7f100504. The low 16 bits wrap from 0x04ff to 0x0500 just above this field with no
   * effect on the sequence.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_sharp_right_turn_right = 0x7f100504;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_left_bear_left = 0x7f100505;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_left_bear_right = 0x7f100506;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_left_sharp_left = 0x7f100507;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_left_sharp_right = 0x7f100508;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_left_turn_left = 0x7f100509;

  /**
   * turn_left then turn_right is slot 29 = 0x1d here too, giving 0x7f1004ed + 0x1d = 0x7f10050a.
   * The same pair sits at the same slot in every full code group, 36 values apart from one group
   * to the next.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_left_turn_right = 0x7f10050a;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_right_bear_left = 0x7f10050b;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_right_bear_right = 0x7f10050c;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_right_sharp_left = 0x7f10050d;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_right_sharp_right = 0x7f10050e;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_right_turn_left = 0x7f10050f;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_101_turn_right_turn_right = 0x7f100510;

  /**
   * Code 110 starts at 0x7f100511, 36 above the 101 start at 0x7f1004ed, and follows the same
   * 36-slot layout through 0x7f100534.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_left_bear_left = 0x7f100511;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_left_bear_right = 0x7f100512;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_left_sharp_left = 0x7f100513;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_left_sharp_right = 0x7f100514;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_left_turn_left = 0x7f100515;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_left_turn_right = 0x7f100516;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_right_bear_left = 0x7f100517;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_right_bear_right = 0x7f100518;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_right_sharp_left = 0x7f100519;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_right_sharp_right = 0x7f10051a;

  /**
   * bear_right is 1 and turn_left is 4, so the slot is 1 × 6 + 4 = 10 = 0xa, giving 0x7f100511 +
   * 0xa = 0x7f10051b.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_right_turn_left = 0x7f10051b;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_bear_right_turn_right = 0x7f10051c;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_left_bear_left = 0x7f10051d;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_left_bear_right = 0x7f10051e;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_left_sharp_left = 0x7f10051f;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_left_sharp_right = 0x7f100520;

  /**
   * Slot 2 × 6 + 4 = 16 = 0x10, so 0x7f100511 + 0x10 = 0x7f100521.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_left_turn_left = 0x7f100521;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_left_turn_right = 0x7f100522;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_right_bear_left = 0x7f100523;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_right_bear_right = 0x7f100524;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_right_sharp_left = 0x7f100525;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_right_sharp_right = 0x7f100526;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_right_turn_left = 0x7f100527;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_sharp_right_turn_right = 0x7f100528;

  /**
   * The turn_left run of code 110 starts at slot 24 = 0x18: 0x7f100511 + 0x18 = 0x7f100529.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_left_bear_left = 0x7f100529;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_left_bear_right = 0x7f10052a;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_left_sharp_left = 0x7f10052b;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_left_sharp_right = 0x7f10052c;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_left_turn_left = 0x7f10052d;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_left_turn_right = 0x7f10052e;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_right_bear_left = 0x7f10052f;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_right_bear_right = 0x7f100530;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_right_sharp_left = 0x7f100531;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_right_sharp_right = 0x7f100532;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_right_turn_left = 0x7f100533;

  /**
   * Last 110 slot, at 0x7f100534. The next field continues at 0x7f100535 under code 111.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_110_turn_right_turn_right = 0x7f100534;

  /**
   * Code 111 opens at 0x7f100535, again 36 above the previous code's start, and keeps the same
   * maneuver order as the codes above.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_left_bear_left = 0x7f100535;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_left_bear_right = 0x7f100536;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_left_sharp_left = 0x7f100537;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_left_sharp_right = 0x7f100538;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_left_turn_left = 0x7f100539;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_left_turn_right = 0x7f10053a;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_right_bear_left = 0x7f10053b;

  /**
   * bear_right repeated is slot 1 × 6 + 1 = 7, so 0x7f100535 + 0x7 = 0x7f10053c.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_right_bear_right = 0x7f10053c;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_right_sharp_left = 0x7f10053d;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_right_sharp_right = 0x7f10053e;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_right_turn_left = 0x7f10053f;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_bear_right_turn_right = 0x7f100540;

  /**
   * The sharp_left run of code 111 begins at slot 12: 0x7f100535 + 0xc = 0x7f100541.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_left_bear_left = 0x7f100541;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_left_bear_right = 0x7f100542;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_left_sharp_left = 0x7f100543;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_left_sharp_right = 0x7f100544;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_left_turn_left = 0x7f100545;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_left_turn_right = 0x7f100546;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_right_bear_left = 0x7f100547;

  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_right_bear_right = 0x7f100548;

  /**
   * Highest value in the class. sharp_right then sharp_left is slot 3 × 6 + 2 = 20 = 0x14, and
   * 0x7f100535 + 0x14 = 0x7f100549.
   */
  public static final int arcgisruntime_na_campusDoubleTurnHallway_111_sharp_right_sharp_left = 0x7f100549;
}
