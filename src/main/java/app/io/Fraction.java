/*
 * Holds an int numerator and denominator, converts them to a float, an int or a "1/n" text, and
 * formats any object using that text when it is a Fraction.
 */
package app.io;

import java.io.Serializable;

public class Fraction implements Serializable
{
       int numerator;
       int denominator;

       public Fraction(int numerator, int denominator) {
            this.numerator = numerator;
            this.denominator = denominator;


        }

       public Fraction(float f)
       {
         // Float input is scaled to thousandths and truncated toward zero, so 0.25 becomes
         // 250/1000 and 0.0004 becomes 0/1000.
         denominator =1000;

         numerator = (int)(new Integer(denominator).floatValue()*f);

       }
       public String toString(){
            return   numerator +"/"+ denominator;

        }

       public float toFloat()
       {
            return (float)numerator/(float)denominator;
       }

       public int toInt()
       {
           // Integer division truncates, and a zero denominator throws ArithmeticException.
           return  numerator / denominator;
       }

       public String toReciprocalString() {

            // Divides denominator by numerator and rounds, so 250/1000 gives 4.0 and "1/4"; a
            // numerator of zero or less yields an empty string.
            double c = (numerator > 0)? (1.0*denominator /(1.0* numerator)) : 0.0;

            return (numerator > 0)? ("1/"+ Math.round(c) ) : "";

        }


        public int getDenominator()
        {
            return denominator;
        }

        public int getNumerator()
        {
            return numerator;
        }
  public void clear(){}

        public static String format(Object o)
      {
                if(o instanceof  Fraction){
                return ((Fraction)o).toReciprocalString();}
                else{return o.toString();}
      }
}
