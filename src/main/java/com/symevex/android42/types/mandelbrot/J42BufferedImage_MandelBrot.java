/*
 * Holds the settings for a fractal image in the nested Config class, whose fields start from the
 * first minimum of each matching Parameter range and can be redrawn at random. Each Parameter
 * pairs value ranges with a RandomSequence. randomize pulls one value per parameter through the
 * setters, and the *MinMax setters replace a parameter's ranges and sequence. Parameter constants
 * are single shared instances, so those ranges are shared by every Config, and a MinMax change
 * affects all later randomize calls. toString prints setter calls that rebuild the same settings.
 */
package com.symevex.android42.types.mandelbrot;

import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.Keep;

import app.runtime.ThrottleException;

import util.stats.RandomSequence;
import app.util.MathUtils;

import java.io.Serializable;
import java.util.Random;

public class J42BufferedImage_MandelBrot extends BitmapDrawable{

    public final static int DEFAULT_INDEX=0;
    static{
        new Random();
    }
    /**
     * Serializable settings bag. Each field is public and can also be read or written directly,
     * which skips the range checks in setColorBase and setModulusSquaredLimit.
     */
    @Keep
    public static class Config implements Serializable{
        private static final long serialVersionUID = 1L;
        /**
         * The four defaults here come from defaultValue, the first minimum of each range:
         * FUNCTION_SET gives 0, MAGNIFICATION 2, LOOP_COUNT 2 and MODULIS_SQUARED_LIMIT 2.
         */
        public int functionSet = Parameter.FUNCTION_SET.defaultValue().intValue();
        public int magnification = Parameter.MAGNIFICATION.defaultValue().intValue();
        public int loopCount = Parameter.LOOP_COUNT.defaultValue().intValue();
        public int modSquaredLimit=Parameter.MODULIS_SQUARED_LIMIT.defaultValue().intValue();
        public int fractalSet=DEFAULT_INDEX;
        /**
         * Starts at 50, not at ITERATION_MAX's default of 5.
         */
        public int iterationMax=50;
        public int iterationIncrement=1;
        public double minMax=2.0;

        /**
         * Color base is stored on a 0..360 scale. The default is COLOR_BASE's first minimum, 0.1,
         * mapped from 0..1 onto 0..360, the same mapping setColorBase uses.
         */
        public float colorBase360Private=(float) MathUtils.remap(Parameter.COLOR_BASE.defaultValue().doubleValue(), 0, 1.0, 0, 360);
        public float edgeGradientLevel=0.5f;
        public float fractalBodyGradientLevel=0.5f;

        public float getColorBase360(){
            return colorBase360Private;
        }
        public float getEdgeGradientLevel(){
            return edgeGradientLevel;
        }
        public float getFractalBodyGradientLevel(){
            return fractalBodyGradientLevel;
        }
        public int getFractalSet(){
            return fractalSet;
        }
        public int getFunctionSet(){
            return functionSet;
        }
        public int getIterationIncrement(){
            return iterationIncrement;
        }
        public int getIterationMax(){
            return iterationMax;
        }
        public int getLoopCount(){
            return loopCount;
        }
        public int getMagnification(){
            return magnification;
        }
        public int getModulusSquaredLimit(){
            return modSquaredLimit ;
        }
        /**
         * Takes a value on the 0..1 scale and stores it on the 0..360 scale. Values below 0 or
         * above 1 throw IllegalStateException before anything changes; a NaN passes both
         * comparisons.
         */
        public void setColorBase(float value)throws IllegalStateException{
            if(value < 0 || value > 1)
                throw new IllegalStateException("colorBase is out of range:"+value);//NOI18N
            colorBase360Private=(float) MathUtils.remap(value, 0, 1.0, 0, 360);
        }
        public void setEdgeGradientLevel(float edgeGradientLevel){
            this.edgeGradientLevel = edgeGradientLevel;
        }
        public void setFractalBodyGradientLevel(float fractalBodyGradientLevel){
            this.fractalBodyGradientLevel = fractalBodyGradientLevel;
        }
        public void setFractalSet(int which){
            this.fractalSet = which;
        }
        /**
         * Although it is an instance method, it writes the static state of the FRACTAL_SET
         * constant, so every Config sees the new ranges. Each array is one min/max pair. The other
         * *MinMax setters below do the same for their own parameter.
         */
        public void setFractalSetMinMax(double[]... minMaxes){
            Parameter.FRACTAL_SET.ranges = minMaxes;
            Parameter.FRACTAL_SET.sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, minMaxes);
        }
        public void setFunctionSet(int which){
            this.functionSet = which;
        }
        public void setFunctionSetMinMax(double[]... minMaxes){
            Parameter.FUNCTION_SET.ranges = minMaxes;
            Parameter.FUNCTION_SET.sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, minMaxes);
        }
        public void setIterationIncrement(int iterationIncrement){
            this.iterationIncrement = iterationIncrement;
        }
        public void setIterationIncrementMinMax(double[]... minMaxes){
            Parameter.ITERATION_INCREMENT.ranges = minMaxes;
            Parameter.ITERATION_INCREMENT.sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, minMaxes);
        }
        public void setIterationMax(int iterationMax){
            this.iterationMax = iterationMax;
        }
        public void setIterationMaxMinMax(double[]... minMaxes){
            Parameter.ITERATION_MAX.ranges = minMaxes;
            Parameter.ITERATION_MAX.sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, minMaxes);
        }
        public void setLoopCount(int value){
            this.loopCount = value;
        }
        public void setLoopCountMinMax(double[]... minMaxes){
            Parameter.LOOP_COUNT.ranges = minMaxes;
            Parameter.LOOP_COUNT.sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, minMaxes);
        }
        public void setMagnification(int magnification){
            this.magnification = magnification;
        }
        public void setMagnificationMinMax(double[]... minMaxes){
            Parameter.MAGNIFICATION.ranges = minMaxes;
            Parameter.MAGNIFICATION.sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, minMaxes);
        }
        /**
         * Values under 2 throw ThrottleException and leave the old limit. randomize stays within
         * this rule because MODULIS_SQUARED_LIMIT's only range is {2,2}.
         */
        public void setModulusSquaredLimit(int modulusSquaredLimitMultiplier){
            if(modulusSquaredLimitMultiplier < 2)throw new ThrottleException("ModulusLimitMultiplier must be >= 2.");//NOI18N
            this.modSquaredLimit  = modulusSquaredLimitMultiplier;
        }
        public String _toString(){
            return "J42MB0970I: todo PropertiesProducer.autoToStringProtected(this)";//NOI18N
        }
        public String getStatusString(J42BufferedImage_MandelBrot image){
            StringBuilder statusBuffer = new StringBuilder();
            statusBuffer.append("");
            statusBuffer.append("  ");
            int index = DEFAULT_INDEX;
            // Always fails with a NullPointerException.
            throw null;
        }
        @Override public String toString(){
            // Maps the stored 0..360 base back onto 0..1, so the printed setColorBase call passes
            // that setter's range check when it is run again.
            float base=(float) MathUtils.remap(getColorBase360(), 0, 360, 0, 1);
            StringBuilder result=new StringBuilder();
            // Prints one setter statement per setting, so the text can be pasted back to rebuild
            // this Config. minMax is left out.
            result
            .append("\nconfig.setFunctionSet(").append(functionSet).append(");")//NOI18N
            .append("\nconfig.setMagnification(").append(magnification).append(");")//NOI18N
            .append("\nconfig.setLoopCount(").append(loopCount).append(");")//NOI18N
            .append("\nconfig.setModulusSquaredLimit(").append(modSquaredLimit).append(");")//NOI18N
            .append("\nconfig.setFractalSet(").append(fractalSet).append(");")//NOI18N
            .append("\nconfig.setIterationMax(").append(iterationMax).append(");")//NOI18N
            .append("\nconfig.setIterationIncrement(").append(iterationIncrement).append(");")//NOI18N
            .append("\nconfig.setColorBase("+base+"f);")//NOI18N
            .append("\nconfig.setEdgeGradientLevel(").append(edgeGradientLevel).append(");")//NOI18N
            .append("\nconfig.setFractalBodyGradientLevel(").append(fractalBodyGradientLevel).append(");\n");//NOI18N
            return result.toString();
        }
        /**
         * Draws each setting from its Parameter sequence. The color base uses nextFloat rather
         * than next, because it needs a fraction. All COLOR_BASE ranges lie inside 0..1, which
         * setColorBase requires. The edge and body gradient levels and minMax are left unchanged.
         */
        public void randomize(){
            setFunctionSet(Parameter.FUNCTION_SET.next());
            setLoopCount(Parameter.LOOP_COUNT.next());
            setFractalSet(Parameter.FRACTAL_SET.next());
            setModulusSquaredLimit(Parameter.MODULIS_SQUARED_LIMIT.next());
            setIterationIncrement(Parameter.ITERATION_INCREMENT.next());
            setIterationMax(Parameter.ITERATION_MAX.next());
            setColorBase(Parameter.COLOR_BASE.sequence.nextFloat());
            setMagnification(Parameter.MAGNIFICATION.next());
        }
        /**
         * With false, every field keeps the defaults declared above.
         */
        public Config(boolean configRandomly){
            if(configRandomly)randomize();
        }
        /**Ranges for generating pseudo-random successions of values as well as default values for the various parameters providing needed initial values prior to calling<code>Randomize.</code>.*/
        public enum Parameter{
            FUNCTION_SET(0,21),
            LOOP_COUNT(new double[][]{{2,2},{4,6}}),
            MAGNIFICATION(2,5),
            FRACTAL_SET(0,12),
            MODULIS_SQUARED_LIMIT(2,2),
            ITERATION_MAX(5,50),
            ITERATION_INCREMENT(new double[]{1,2},new double[]{1,2},new double[]{1,20},new double[]{1,2},new double[]{1,2}),
            COLOR_BASE(new double[]{.1,.2},new double[]{.4,.6},new double[]{.7,.8});
            /**
             * Single-range form, so ranges holds one pair. For example, ITERATION_MAX(5,50) gives
             * {{5,50}}.
             */
            private Parameter(double min,double max){
                ranges = new double[][]{{min,max}};
                sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, ranges);
            }
            /**
             * Multi-range form. For example, LOOP_COUNT gets {{2,2},{4,6}}, and its default is
             * taken from the first pair.
             */
            private Parameter(double[]... ranges){
                this.ranges = ranges;
                this.sequence = new RandomSequence(RandomSequence.SequenceMode.INTEGER_RANDOM, ranges);
            }
            /**
             * Public and mutable. The Config *MinMax setters replace both this array and sequence
             * together, so the two stay consistent.
             */
            public double[][] ranges;
            public RandomSequence sequence;
            public int next(){return sequence.nextInt();}
            /**
             * Returns the minimum of the first range, boxed as a Double. For example,
             * ITERATION_INCREMENT gives 1.0 and COLOR_BASE gives 0.1.
             */
            public Number defaultValue(){return ranges[0][0];}
        }
    }
}
