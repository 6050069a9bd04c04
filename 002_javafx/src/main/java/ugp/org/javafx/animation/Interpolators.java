/*
 * Builds JavaFX interpolators of three kinds: named constants, cubic Bézier curves handed to
 * CubicBezierInterpolator, and step curves that map progress to values held in an array. Every
 * step builder ends in steps(boolean, double...), which wraps the array in an anonymous curve.
 * valueOf parses CSS-like timing-function text into one of these. Text it cannot parse or does not
 * know is reported on standard error and gives EASE.
 */
package ugp.org.javafx.animation;

import javafx.animation.Interpolator;
import javafx.geometry.Point2D;

public class Interpolators {

	public static final Interpolator LINEAR = Interpolators.cubicBezier(0, 0, 1, 1);
	public static final Interpolator DISCRETE = Interpolator.DISCRETE;
	/**
	 * Jumps from 0 straight to 1 once progress reaches half, and t = 0.5 already yields 1.
	 */
	public static final Interpolator DISCRETE_HALF = new Interpolator(){
		@Override protected double curve(double t){
			return t >= 0.5 ? 1 : 0;
		}
	};
	public static final Interpolator EASE = Interpolators.cubicBezier(0.25, 0.10, 0.25, 1);
	public static final Interpolator EASE_IN = Interpolators.cubicBezier(0.42, 0, 1, 1);
	public static final Interpolator EASE_OUT = Interpolators.cubicBezier(0, 0, 0.58, 1);
	public static final Interpolator EASE_IN_OUT = Interpolators.cubicBezier(0.42, 0, 0.58, 1);
	public static final Interpolator EASE_IN_EXPO = Interpolators.cubicBezier(0.95, 0.05, 0.795, 0.035);
	public static final Interpolator EASE_OUT_EXPO = Interpolators.cubicBezier(0.19, 1, 0.22, 1);
	public static final Interpolator EASE_IN_OUT_EXPO = Interpolators.cubicBezier(1, 0, 0, 1);
	public static final Interpolator EASE_IN_BACK = Interpolators.cubicBezier(0.6, -0.28, 0.735, 0.045);
	public static final Interpolator EASE_OUT_BACK = Interpolators.cubicBezier(0.175, 0.885, 0.32, 1.275);
	public static final Interpolator EASE_IN_OUT_BACK = Interpolators.cubicBezier(0.68, -0.55, 0.265, 1.55);
	/**
	 * With the single step {1}, start mode yields 1 for any t above 0. End mode shifts t down by
	 * 0.999, so STEP_END stays 0 until t passes 0.999.
	 */
	public static final Interpolator STEP_START = Interpolators.steps(1, true);
	public static final Interpolator STEP_END = Interpolators.steps(1);

	public static Interpolator cubicBezier(Point2D p1, Point2D p2){
		return new CubicBezierInterpolator(p1.getX(), p1.getY(), p2.getX(), p2.getY());
	}

	public static Interpolator cubicBezier(double px1, double py1, double px2, double py2){
		/* Points of bezier
		 p2(px2, py2) ---
		             --
		            -
		           -
		          -
		p1(px1, py1)
		*/
		return new CubicBezierInterpolator(px1, py1, px2, py2);
	}

	public static Interpolator steps(int countOfSteps){
		return Interpolators.steps(countOfSteps, false);
	}

	public static Interpolator steps(int countOfSteps, boolean start){
		// A count of 0 or below gives an empty array, which makes the last overload return EASE.
		double[] steps= new double[countOfSteps < 0 ? 0 : countOfSteps];
		// The index is taken before i++ and the value after it, so slot i holds (i+1)/n; for n = 4
		// the array is {0.25, 0.5, 0.75, 1}.
		for (int i = 0; i < countOfSteps;) steps[i++]= (i * 1. / countOfSteps);
		return Interpolators.steps(start, steps);
	}

	public static Interpolator steps(double... steps){
		return Interpolators.steps(false, steps);
	}

	/**
	 * The curve keeps a reference to the given array, so later changes to an array passed in
	 * directly show up in the curve.
	 */
	public static Interpolator steps(final boolean start, final double... steps){
		if (steps.length <= 0) return Interpolators.EASE;

		return new Interpolator(){

			@Override
			protected double curve(double t){
				if (!start) t= Math.max(0, t - 1. / steps.length * 0.999);// ~ steps = new double[]{0.5, 1} t = 0.500001 -> [1]

				// Picks the slot that t falls in. For four steps in start mode, t = 0.3 gives
				// ceil(1.2) - 1 = 1, so the value is 0.5. In end mode t first drops to 0.05025,
				// giving index 0 and the value 0.25.
				int index= (int) Math.ceil(t * steps.length) - 1;
				// Any t at or below 0 yields 0, including an end-mode t that was clamped to 0
				// during the first step.
				return t <= 0 ? 0 : steps[Math.max(0, index)];
			}

		};
	}

	public static Interpolator valueOf(String name){
		// Dashes outside the brackets and underscores are dropped first, so "ease-in", "EASE_IN" and
		// "easein" all match the same name; a minus sign of an argument is kept.
		name= name.replaceAll("-(?![^(]*\\))|_", "");
		if (name.contains("(") && name.endsWith(")")){//like steps(4) or cubic-bezier(0,0,0,0)
			// Removes everything from the first "(" to the last ")", so "cubicbezier(0.4, 0, 0.2,
			// 1)" leaves "cubicbezier".
			String func= name.replaceAll("\\(.*\\)", "");
			// Strips the name, the brackets and the spaces, then splits on commas, giving {"0.4",
			// "0", "0.2", "1"}. The name is used here as a regex.
			String[] args= name.replaceAll(func + "|\\(|\\)| ", "").toLowerCase().split(",");
			// A malformed number or too few arguments throws inside this block and is caught
			// below, which returns EASE.
			try{
				if (func.equalsIgnoreCase("cubicbezier")){
					return Interpolators.cubicBezier(Double.parseDouble(args[0]),
							Double.parseDouble(args[1]),
							Double.parseDouble(args[2]),
							Double.parseDouble(args[3]));
				} else if (func.equalsIgnoreCase("steps")){
					boolean start= false;//by default steps begin from END
					if (args.length > 1){
						// The arguments were lower-cased above, so "START" is accepted as well.
						if (!args[1].matches("start|true|end|false")){
							System.err.println("Second argument \"" + args[1] + "\" is invalid! Try \"steps(int, start|end)\" or just \"steps(int)\"!");
							return Interpolators.EASE;
						}
						start= args[1].matches("start|true") ? true : (args[1].matches("end|false") ? false : start);
					}
					return Interpolators.steps(Integer.parseInt(args[0]), start);
				} else{
					System.err.println("Function \"" + func + "\" does not exist! Try \"cubicbezier(double, double, double, double)\", \"steps(int, start|end)\"!");
					return Interpolators.EASE;
				}
			} catch (Exception ex){
				System.err.println("Function \"" + func + "\" recived invalid arguments or invalid count of arguments! Try \"cubicbezier(double, double, double, double)\", \"steps(int, start|end)\"!");
				return Interpolators.EASE;
			}
		} else{//like LINEAR or EASE_IN
			// Spaces are removed and the text is upper-cased, so "Ease In" matches EASEIN.
			name= name.replaceAll(" ", "").toUpperCase();
			if (name.equals("LINEAR")) return LINEAR;
			else if (name.equals("DISCRETE")) return DISCRETE;
			else if (name.equals("DISCRETEHALF")) return DISCRETE_HALF;
			else if (name.equals("EASE")) return EASE;
			else if (name.equals("EASEIN")) return EASE_IN;
			else if (name.equals("EASEOUT")) return EASE_OUT;
			else if (name.equals("EASEINOUT")) return EASE_IN_OUT;
			else if (name.equals("EASEINEXPO")) return EASE_IN_EXPO;
			else if (name.equals("EASEOUTEXPO")) return EASE_OUT_EXPO;
			else if (name.equals("EASEINOUTEXPO")) return EASE_IN_OUT_EXPO;
			else if (name.equals("EASEINBACK")) return EASE_IN_BACK;
			else if (name.equals("EASEOUTBACK")) return EASE_OUT_BACK;
			else if (name.equals("EASEINOUTBACK")) return EASE_IN_OUT_BACK;
			else if (name.equals("STEPSTART")) return STEP_START;
			else if (name.equals("STEPEND")) return STEP_END;
		}
		System.err.println("Interpolator/transition-timing-function \"" + name + "\" is not recognized!");
		return EASE;
	}
}
